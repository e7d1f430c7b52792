/*
 * Shows a panoramic photo taken by a networked camera and lets the user approve or reject it,
 * returning the choice to the caller as an activity result. onCreate shows the passed thumbnail as
 * a placeholder texture in a hidden photo view and starts DownloadImageTask. On success, that task
 * swaps in the full panorama, writes its bytes to the session folder, reveals the view and
 * buttons, and then starts DeleteFileTask to remove the object on the server. Approve returns
 * RESULT_OK directly, or asks about hotspots first when the "hotspots_enabled" extra was true.
 * Cancel returns RESULT_CANCELED, and the back key does nothing.
 */
package com.melrebex.ui.interior360;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import com.theta360.sample.v2.glview.GLPhotoView;
import com.theta360.sample.v2.view.ConfigurationDialog;
import com.melrebex.system.tools.ZypeApplication;

import app.model.ImageDownloader;
import app.model.Measurements;
import app.model.ProgressListener;
import app.model.Sc2ImageDownloader;
import app.model.StateListener;
import app.imaging.FrameResult;
import app.imaging.InertiaLevel;
import com.melrebex.diagnostics.AppLog;

import app.util.FileRemover;
import app.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class InteriorApproveActivity extends BaseActivity implements ConfigurationDialog.DialogBtnListener {

    /**
     * launchForResult sends one of these two request codes, chosen by its withHotspots argument.
     */
    public final static int REQUEST_WITH_HOTSPOTS = 100;
    public final static int REQUEST_WITHOUT_HOTSPOTS = 101;

    public final static String EXTRA_CAMERA_IP_ADDRESS = "CAMERA_IP_ADDRESS";
    public final static String EXTRA_OBJECT_ID = "OBJECT_ID";
    public final static String EXTRA_THUMBNAIL = "THUMBNAIL";

    public ImageButton approveButton;
    public ImageButton cancelButton;
    public GLPhotoView photoView;

    /**
     * Stays null until a download succeeds; onResume and onDestroy use the null check to know
     * whether a full panorama exists.
     */
    public FrameResult panoramaImage = null;
    public DownloadImageTask downloadTask = null;

    /**
     * Starts at INERTIA_0 and is replaced whenever the configuration dialog commits a new level.
     */
    public InertiaLevel inertiaMode = InertiaLevel.INERTIA_0;

    public boolean hotspotsEnabled = false;

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.interiorApprove);

        Bundle extras = getIntent().getExtras();
        // When the extra is missing, hotspotsEnabled keeps its default of false, so approving
        // finishes immediately.
        if (extras != null) {
            if (extras.containsKey("hotspots_enabled")) {
                hotspotsEnabled = extras.getBoolean("hotspots_enabled");
            }
        }

        cancelButton = findViewById(AppResources.IdRes.cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        approveButton = findViewById(AppResources.IdRes.approveButton);
        approveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With hotspots enabled, the result is set by the hotspot dialog's buttons rather
                // than here.
                if (hotspotsEnabled) {
                    showAddHotspotsDialog();
                    return;
                }
                setResult(RESULT_OK);
                finish();
            }
        });

        hideStatusBar();

        Intent intent = getIntent();
        String cameraIPAddress = intent.getStringExtra(EXTRA_CAMERA_IP_ADDRESS);
        String objectId = intent.getStringExtra(EXTRA_OBJECT_ID);

        // The thumbnail is cast to BitmapDrawable and wrapped in a FrameResult with null altitude,
        // latitude and longitude. This gives the view a texture before the full image arrives,
        // while the view stays invisible.
        byte[] thumbnailData = intent.getByteArrayExtra(EXTRA_THUMBNAIL);
        Drawable imageDrawable = Drawable.createFromStream(new ByteArrayInputStream(thumbnailData), null);
        Bitmap thumbnail = ((BitmapDrawable) imageDrawable).getBitmap();

        FrameResult thumbnailFrame = new FrameResult(thumbnail, null, null, null);
        photoView = findViewById(AppResources.IdRes.photoView);
        photoView.setTexture(thumbnailFrame);
        photoView.setmRotateInertia(inertiaMode);
        photoView.setVisibility(View.INVISIBLE);

        ZypeApplication app = (ZypeApplication) getApplication();
        // The downloaded bytes are written to this file in the session folder, under the photo
        // file name that InteriorCaptureActivity defines.
        File imageFile = new File(app.getSessionFolder(), InteriorCaptureActivity.PHOTO_FILE_NAME);

        // Start image download in the background.
        downloadTask = new DownloadImageTask(cameraIPAddress, objectId, imageFile);
        downloadTask.execute();
    }

    public static void launchForResult(
            Activity activity, String cameraIPAddress,String objectId, byte[] thumbnail,
            boolean withHotspots, boolean hotspotsEnabled) {
        // For example, withHotspots true gives request code 100 and false gives 101.
        // hotspotsEnabled travels separately as an extra and controls the dialog in the launched
        // screen.
        int requestId = withHotspots ? REQUEST_WITH_HOTSPOTS : REQUEST_WITHOUT_HOTSPOTS;

        Intent intent = new Intent();
        // The intent names its target by class-name string, so the launched activity is whichever
        // class is registered under that name.
        intent.setClassName(activity, "com.melrebex.ui.activity.CitNowInteriorApproveActivity");
        intent.putExtra(EXTRA_CAMERA_IP_ADDRESS, cameraIPAddress);
        intent.putExtra(EXTRA_OBJECT_ID, objectId);
        intent.putExtra(EXTRA_THUMBNAIL, thumbnail);
        intent.putExtra("hotspots_enabled", hotspotsEnabled);
        activity.startActivityForResult(intent, requestId);
    }

    @Override
    public void onDialogCommitClick(InertiaLevel mode) {
        // The level is stored so it survives even when photoView is still null, and it is applied
        // to the view immediately when the view exists.
        inertiaMode = mode;
        if (photoView != null) {
            photoView.setmRotateInertia(mode);
        }
    }

    /**
     * Runs the download off the UI thread and reports string messages and integer percentages
     * through publishProgress. A null result signals failure to onPostExecute.
     */
    public class DownloadImageTask extends AsyncTask<Void, Object, Measurements> {
        public String cameraIPAddress;
        public String objectId;
        public File downloadFile;

        public View progressView;
        public long totalBytes;
        /**
         * totalBytes is set by the listener's onPosition callback, and downloadedBytes is
         * accumulated by onCount.
         */
        public long downloadedBytes = 0;

        public DownloadImageTask(String cameraIPAddress, String id, File file) {
            progressView = findViewById(AppResources.IdRes.progressView);
            this.cameraIPAddress = cameraIPAddress;
            objectId = id;
            downloadFile = file;
        }

        @Override
        public void onPreExecute() {
            // Mark download status on download image.
            progressView.setVisibility(View.VISIBLE);
        }

        @Override
        public Measurements doInBackground(Void... unused) {
            ImageDownloader downloader;
            try {
                publishProgress("start to download image" + objectId);
                downloader = new ImageDownloader(cameraIPAddress);
                // When the configured host contains "sc2", ignoring case, the plain downloader is
                // replaced by Sc2ImageDownloader for the same camera address.
                if (downloader.getConfig().getHost().toLowerCase().contains("sc2")) {
                    downloader = new Sc2ImageDownloader(cameraIPAddress);
                }
                Measurements result = downloader.download(objectId, new ProgressListener() {
                    @Override
                    public void onCount(int count) {
                        downloadedBytes += count;
                        // Percentages are only published after a total is known. For example,
                        // 500000 of 2000000 bytes gives 500000 * 100 / 2000000 = 25.
                        if (totalBytes != 0) {
                            publishProgress((int) (downloadedBytes * 100 / totalBytes));
                        }
                    }
                    @Override
                    public void onPosition(long maxCount) {
                        totalBytes = maxCount;
                    }
                });
                publishProgress("finish to download");
                return result;
            } catch (Throwable e) {
                publishProgress(Log.getStackTraceString(e));
                return null;
            }
        }

        @Override
        public void onProgressUpdate(Object... progress) {
            for (Object value : progress) {
                // Integers are logged as a download percentage and strings are logged verbatim;
                // values of any other type are skipped.
                if (value instanceof Integer) {
                    logStatus("download " + value + "%");
                }
                if (value instanceof String) {
                    logStatus((String) value);
                }
            }
        }

        @Override
        public void onPostExecute(Measurements result) {
            // On either failure path, the progress view stays visible and the photo view stays
            // invisible.
            if (result == null) {
                logStatus("failed to download image");
                return;
            }
            byte[] imageData = result.getData();
            if (imageData == null) {
                logStatus("failed to download image");
                return;
            }

            // The panorama keeps the location metadata from Measurements, and the placeholder
            // drawable is decoded as the hotspot icon.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

            // Hide progress and show the whole panoramic view.
            progressView.setVisibility(View.GONE);
            Double altitude = result.getAltitude();
            Double latitude = result.getLatitude();
            Double longitude = result.getLongitude();
            panoramaImage = new FrameResult(bitmap, altitude, latitude, longitude);
            if (photoView != null) {
                photoView.setTexture(panoramaImage);
                photoView.setHotspotIcon(
                    (BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.placeholder)));
            }
            // The raw downloaded bytes are saved, not a re-encoded copy of the bitmap.
            FileUtils.writeBytes(downloadFile, imageData, true);

            InteriorApproveActivity.this.findViewById(AppResources.IdRes.approveButton).setVisibility(View.VISIBLE);
            InteriorApproveActivity.this.findViewById(AppResources.IdRes.cancelButton).setVisibility(View.VISIBLE);
            InteriorApproveActivity.this.findViewById(AppResources.IdRes.photoView).setVisibility(View.VISIBLE);

            // Server-side deletion starts only after the image has been shown and saved locally.
            new DeleteFileTask().execute(objectId);
        }
    }

    public class DeleteFileTask extends AsyncTask<String, String, Void> {
        /**
         * Every callback only logs. Failures are reported but do not change the activity's state.
         */
        public class DeleteFileListener implements StateListener {
            @Override
            public void onStateChanged(boolean isFinished) {
                if (isFinished) {
                    logStatus("deleteFile:FINISHED");
                } else {
                    logStatus("deleteFile:IN PROGRESS");
                }
            }
            @Override
            public void onFinished() {
                logStatus("deleted.");
            }
            @Override
            public void onFailure(String cause) {
                logStatus("delete error " + cause);
            }
            @Override
            public void onMessage(String status) {
                logStatus("delete " + status);
            }
        }

        @Override
        public Void doInBackground(String... params) {
            publishProgress("start delete file");
            DeleteFileListener deleteFileListener = new DeleteFileListener();

            // The delete targets the server URL string resource, not the camera address used for
            // the download, and uses the same "sc2" host check to choose the downloader.
            ImageDownloader downloader = new ImageDownloader(getResources().getString(AppResources.StringIds.serverUrl));
            if (downloader.getConfig().getHost().toLowerCase().contains("sc2")) {
                downloader = new Sc2ImageDownloader(getResources().getString(AppResources.StringIds.serverUrl));
            }
            String objectId = params[0];
            downloader.deleteFile(objectId, deleteFileListener);

            return null;
        }

        @Override
        public void onProgressUpdate(String... values) {
            for(String value : values){
                logStatus(value);
            }
        }

        @Override
        public void onPostExecute(final Void result) {
            logStatus("done");
        }
    }

    /**
     * Every status message in this activity ends up in AppLog.error with a fixed prefix.
     */
    public final void logStatus(String message) {
        final String logMessage = message;

        AppLog.error("InterriorApprove" + logMessage);
    }

    @Override
    public void onBackPressed() {
        // Intentionally disable the back button.
    }

    public final void showAddHotspotsDialog() {
        // Choosing No returns RESULT_OK, the same as approving without hotspots. Choosing Yes
        // returns the custom code 756489, which the caller can tell apart from RESULT_OK.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true).setTitle("Add Hotspots?")
        .setMessage("Would you like to add interactive hotspots to this interior 360?")
        .setNegativeButton(AppResources.StringIds.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                InteriorApproveActivity.this.setResult(RESULT_OK);
                InteriorApproveActivity.this.finish();
            }
        })
        .setPositiveButton(AppResources.StringIds.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                try {
                    InteriorApproveActivity.this.setResult(756489);
                    InteriorApproveActivity.this.finish();

                } catch (Exception e) {
                    AppLog.logException(e, false);
                }
            }
        });
        builder.create().show();
    }


    public final void saveBitmapToFile(Bitmap bitmap, File file) {
        // save to file
        if (file.exists()) {
            file.delete();
        } else {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            // The bitmap is compressed as JPEG at quality 90. On any exception the method returns
            // early, so the checksum file is only written after a successful save.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        new FileRemover(file).createChecksumFile();
    }

    @Override
    public void onDestroy() {
        // The full panorama bitmap is recycled and a running download is cancelled with
        // interruption before the superclass teardown.
        if (panoramaImage != null) {
            panoramaImage.getBitmap().recycle();
        }
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        photoView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        photoView.onResume();
        // Once a download has completed, the full panorama and hotspot icon are set again on every
        // resume. Before that, the view keeps the thumbnail texture from onCreate.
        if (panoramaImage == null) {
            return;
        }
        if (photoView != null) {
            photoView.setTexture(panoramaImage);
            photoView.setHotspotIcon(
                    (BitmapFactory.decodeResource(getResources(), AppResources.DrawableIds.placeholder)));
        }
    }
}
