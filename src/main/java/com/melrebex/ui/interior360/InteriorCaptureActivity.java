package com.melrebex.ui.interior360;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrebex.diagnostics.AppLog;

import app.model.ImageDownloader;
import app.model.ProgressListener;
import app.model.Sc2ImageDownloader;

import java.io.ByteArrayOutputStream;

/**
 * The interior 360 capture: takes a picture on the 360 camera over its HTTP API at the serverUrl
 * address, opens the approve screen with the picture's id and a thumbnail of it, and hands the
 * approve screen's result back to the media library.
 */
public class InteriorCaptureActivity extends BaseActivity {
    public static final String PHOTO_FILE_NAME = "interior360.jpg";
    public static final int REQUEST_INTERIOR_CAPTURE = 36036001;
    public static final int REQUEST_INTERIOR_INSTRUCTIONS = 36036002;

    // A 5376x2688 picture gives a 672x336 thumbnail, small enough to travel in an intent.
    public static final int THUMBNAIL_SAMPLE_SIZE = 8;

    public boolean hotspotsEnabled = false;
    public TextView statusText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.interiorCapture);

        hotspotsEnabled = getIntent().getBooleanExtra("hotspots_enabled", false);
        statusText = findViewById(AppResources.IdRes.statusText);

        new TakePictureTask(getString(AppResources.StringIds.serverUrl)).execute();
    }

    /**
     * Takes the picture and fetches it for the thumbnail off the main thread; on success opens the
     * approve screen, on failure tells the user, who leaves through the exit dialog.
     */
    public class TakePictureTask extends AsyncTask<Void, Void, Boolean> {
        public String cameraAddress;
        public String objectId;
        public byte[] thumbnail;

        public TakePictureTask(String cameraAddress) {
            this.cameraAddress = cameraAddress;
        }

        @Override
        public Boolean doInBackground(Void... unused) {
            try {
                ImageDownloader camera = new ImageDownloader(cameraAddress);
                if (camera.getConfig().getHost().toLowerCase().contains("sc2")) {
                    camera = new Sc2ImageDownloader(cameraAddress);
                }
                objectId = camera.takePicture();
                byte[] data = camera.download(objectId, new ProgressListener() {
                    @Override
                    public void onCount(int count) {
                    }
                    @Override
                    public void onPosition(long maxCount) {
                    }
                }).getData();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = THUMBNAIL_SAMPLE_SIZE;
                Bitmap small = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                small.compress(Bitmap.CompressFormat.JPEG, 80, out);
                thumbnail = out.toByteArray();
                return true;
            } catch (Exception e) {
                AppLog.logException(e, false);
                return false;
            }
        }

        @Override
        public void onPostExecute(Boolean taken) {
            if (!taken) {
                findViewById(AppResources.IdRes.progressView).setVisibility(View.GONE);
                statusText.setText(AppResources.StringIds.captureFailed);
                return;
            }
            InteriorApproveActivity.launchForResult(InteriorCaptureActivity.this, cameraAddress, objectId, thumbnail,
                    hotspotsEnabled, hotspotsEnabled);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == InteriorApproveActivity.REQUEST_WITH_HOTSPOTS
                || requestCode == InteriorApproveActivity.REQUEST_WITHOUT_HOTSPOTS) {
            setResult(resultCode);
            finish();
        }
    }
}
