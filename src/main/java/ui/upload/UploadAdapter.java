/*
 * Binds upload items to list rows that show an identifier, a subtitle, upload progress, a
 * thumbnail, and delete and play buttons. getView inflates each new row once and caches its views
 * in an UploadViewHolder tag. On each bind it builds the subtitle from the bundle timestamp, a
 * purpose name looked up through ConfigurationManager, and any customer and postcode, then rebinds
 * the buttons and the thumbnail. setItems swaps the array that getView indexes, itemsMatch
 * compares a fresh array against it, and remove asks for confirmation before deleting.
 */
package ui.upload;

import app.config.ConfigurationManager;
import app.config.VideoPurposeData;
import app.config.VideoPurposeList;

import app.session.SessionTools;

import app.util.TextFormatter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.BaseBundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.ui.upload.R;
import com.melrebex.ui.upload.UploadListActivity;

import app.upload.UploadItem;
import app.upload.UploadManager;

import java.io.File;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UploadAdapter extends ArrayAdapter<UploadItem>
{
    public int layoutResource;
    /**
     * Cast to Activity for inflation and to UploadListActivity after a delete, so it must be that
     * activity.
     */
    public Context context;
    /**
     * setItems replaces this field alone, leaving the superclass's list as it was built, hence the
     * length check in getView.
     */
    public UploadItem[] items;
    /**
     * A repeated add returns false, so each UUID alerts once while this adapter instance exists.
     */
    private final Set<String> alertedUuids = new HashSet<String>();

    public UploadAdapter(Context context, int resource, UploadItem[] objects)
    {
        super(context, resource, objects);
        layoutResource = resource;
        this.context = context;
        items = objects;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;

        // Exceptions and Errors during binding are logged, not rethrown, and the view is returned
        // as it stands, or null if inflation failed.
        try {
            if (null == view) {
                LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
                // With attachToRoot false the row takes the parent's layout params, and adding it
                // to the parent is left to the list.
                view = layoutInflater.inflate(layoutResource, parent, false);

                UploadViewHolder holder = new UploadViewHolder();
                holder.deleteButton = view.findViewById(R.id.delete_button);
                holder.playButton = view.findViewById(R.id.play_button);
                holder.thumbnail = view.findViewById(R.id.thumbnail);
                holder.title = view.findViewById(R.id.title);
                holder.subtitle = view.findViewById(R.id.subtitle);
                holder.progress = view.findViewById(R.id.progress);
                view.setTag(holder);
            }

            UploadViewHolder holder = (UploadViewHolder)view.getTag();

            if (position < items.length) {
                UploadItem item = items[position];
                Map<String, String> metadata = item.getMetadataMap();
                BaseBundle bundle = item.getMetadataBundle();

                // The alert appears once per item while the failed count is at least 10.
                if (item.getFailedUploadCount() >= 10 && alertedUuids.add(item.getUuid())) {
                    // The identifier, when its key exists, otherwise the UUID, fills the first
                    // format argument; the count, as a string, fills the second.
                    String display = metadata.containsKey("identifier") ? metadata.get("identifier") : item.getUuid();
                    String message = String.format(this.context.getResources().getString(R.string.max_upload_attempt), display, Integer.toString(item.getFailedUploadCount()));
                    UploadAdapter.showAlert(this.context, message);
                }

                String typecode = bundle.getString("timestamp");
                String purposecode = metadata.get("purpose_id");
                int purpose_id = -1;

                // A null or non-numeric purpose_id makes parseInt throw NumberFormatException; it
                // is logged and purpose_id stays -1.
                try {
                    purpose_id = Integer.parseInt(purposecode);
                } catch (Exception e) {
                    AppLog.logException(e, false);
                }

                ConfigurationManager manager = new ConfigurationManager(getContext());
                VideoPurposeList purposelist = manager.getPurposeSettings();

                if (purposelist != null) {
                    // There is no break, so duplicate ids resolve to the last match: ids 5, 2, 5
                    // with purpose_id 5 use the third name.
                    for (VideoPurposeData purpose: purposelist.getPurposes()) {
                        if (purpose.purposeId == purpose_id) {
                            typecode = purpose.displayName;
                        }
                    }
                }

                // Customer and postcode
                String customer = null;
                String postcode = null;

                // The postcode is read only when a non-empty customer exists, so a postcode alone
                // never reaches the subtitle.
                if (metadata.containsKey("customer") && !metadata.get("customer").isEmpty()) {
                    customer = TextFormatter.toPlainTextSafe(metadata.get("customer"));

                    if (metadata.containsKey("postcode") && !metadata.get("postcode").isEmpty()) {
                        postcode = TextFormatter.toPlainTextSafe(metadata.get("postcode"));
                    }
                }

                // E.g. a customer with a postcode uses the long format (typecode, customer,
                // postcode); a customer alone uses the short format (typecode, customer); with no
                // customer typecode is unchanged.
                if (customer != null) {
                    if (postcode != null) {
                        typecode = String.format(getContext().getString(R.string.profdesc_with_postcode), typecode, customer, postcode);
                    } else {
                        typecode = String.format(getContext().getString(R.string.profdesc_without_postcode), typecode, customer);
                    }
                }

                holder.title.setText(TextFormatter.toPlainTextSafe(metadata.get("identifier")));
                // Set on every bound position so a recycled row does not keep the previous item's
                // subtitle.
                holder.subtitle.setText(typecode);
                holder.thumbnail.setImageResource(android.R.drawable.ic_menu_camera);

                UploadItem.ProgressInfo info = item.buildProgress();

                // The bar is shown only for a non-zero progress while filesStatus is 1 or 2. It is
                // hidden first, so a recycled row does not keep showing a bar from an earlier item.
                holder.progress.setVisibility(View.GONE);
                // Example: progress 25 with filesStatus 1 shows 25; filesStatus 3, or progress 0,
                // keeps the bar hidden.
                if (info.progress > 0 && info.filesStatus > 0 && info.filesStatus < 3) {
                    holder.progress.setProgress(info.progress);
                    holder.progress.setVisibility(View.VISIBLE);
                } else if (info.filesStatus != 3) {
                    String status = this.context.getResources().getString(R.string.waiting_for_upload);
                    String filesize = "";

                    if (info.filesSize != 0) {
                        filesize = String.valueOf(info.filesSize);
                    }
                }

                // The buttons and thumbnail are rebound on each call because a recycled row still
                // holds listeners and images from its previous item; loadThumbnail runs last and
                // may hide the play button.
                setupDeleteButton(holder, items[position]);
                setupPlayButton(holder, items[position]);
                loadThumbnail(holder, items[position]);
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        } catch (Error err) {
            AppLog.logError(err, false);
        }

        return view;
    }

    /**
     * Returns true only for equal lengths and a matching isSameStatus at every index, so a
     * reordering counts as a change; two empty arrays match, and a null argument throws.
     */
    public boolean itemsMatch(UploadItem[] updated)
    {
        int restIndex;
        int ours = items.length;
        int theirs = updated.length;

        if (ours != theirs) {
            return false;
        }

        for (restIndex = 0; restIndex < theirs; ++restIndex) {
            if (!updated[restIndex].isSameStatus(items[restIndex])) {
                return false;
            }
        }

        return true;
    }

    /**
     * Does not call notifyDataSetChanged; the caller must trigger the redraw.
     */
    public void setItems(UploadItem[] update)
    {
        items = update;
    }

    public final void setupDeleteButton(UploadViewHolder holder, final UploadItem item)
    {
        // The listener captures this bind's item; a tap calls the overridden remove, which asks
        // for confirmation before anything is deleted.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String uuid = item.getUuid();
                remove(item);
            }
        });
    }

    public final void setupPlayButton(UploadViewHolder holder, final UploadItem item)
    {
        // Existence is checked on every bind, on the thread running getView.
        String outputPath = SessionTools.getSessionFile("output.mp4", item.getUuid());
        File outputFile = new File(outputPath);

        // The play button is shown when the output file exists and hidden when there is none.
        if (outputFile.exists()) {
            // Shown explicitly, since an earlier bind or loadThumbnail may have hidden this
            // recycled button.
            holder.playButton.setVisibility(View.VISIBLE);
            holder.playButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String uuid = item.getUuid();
                    playVideo(item);
                }
            });
        } else {
            // hide button
            holder.playButton.setVisibility(View.GONE);
        }
    }

    /**
     * Launches the named activity with the video path as the video_path extra; a null context
     * skips the launch.
     */
    public void playVideo(UploadItem item)
    {
        if (this.context != null) {
            String path = SessionTools.getSessionFile("output.mp4", item.getUuid());
            Intent intent = new Intent();
            intent.putExtra("video_path", path);
            intent.setClassName(context, "com.melrebex.camera2.tools.VideoPlayer");
            context.startActivity(intent);
        }
    }

    @Override
    public void remove(final UploadItem item)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String jobid = item.getBundleMap("metadata").get("identifier");
        jobid = TextFormatter.toPlainTextSafe(jobid);

        builder.setMessage(R.string.psource_delete_question).setTitle(jobid).setCancelable(true)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {
                    UploadManager.deleteUploadFiles(item, context);
                    ((UploadListActivity) context).refreshList();
                }
            });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Tries the session folder, then an older external storage folder named by the UUID without
     * hyphens, so UUID 1-2-3 maps to folder 123.
     */
    public final void loadThumbnail(UploadViewHolder holder, UploadItem item)
    {
        try {
            String filePath = SessionTools.getSessionFile("thumbnail.jpg", item.getUuid());
            File image = new File(filePath);

            if (!image.exists()) {
                // previous location
                filePath = Environment.getExternalStorageDirectory().getPath() + "/zype/citnow/" + item.getUuid().replaceAll("-", "");
                image = new File(filePath, "thumbnail.jpg");
            }

            if (image.exists()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Sampling by 2 decodes at half width and half height, a quarter of the pixels.
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), options);

                if (holder.thumbnail != null) {
                    holder.thumbnail.setImageBitmap(bitmap);
                    holder.thumbnail.setVisibility(View.VISIBLE);
                }
            } else {
                // Both views are set to GONE; later binds show them again when their files exist.
                holder.thumbnail.setVisibility(View.GONE);
                // This runs after setupPlayButton, so an item with a video but no thumbnail in
                // either folder ends with no play button.
                holder.playButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Shows a cancelable dialog whose single OK button has a null listener and so only dismisses
     * it.
     */
    public static void showAlert(Context context, String errorMessage) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        final AlertDialog alertDialog;

        alertDialogBuilder.setMessage(errorMessage)
            .setCancelable(true)
            .setPositiveButton(context.getResources().getString(android.R.string.ok), null);

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public static class UploadViewHolder
    {
        public ImageButton deleteButton;
        public ImageButton playButton;
        public ImageView thumbnail;
        public TextView title;
        public TextView subtitle;
        public TextView detail;
        public ProgressBar progress;
    }
}
