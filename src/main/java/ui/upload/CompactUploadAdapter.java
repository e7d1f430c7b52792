/*
 * Binds upload items to compact rows showing an identifier, upload progress and a thumbnail that
 * also starts playback. getView inflates each new row once and caches its views in a
 * CompactViewHolder tag. On each bind it reads the item's metadata and progress, then rebinds the
 * play listener and the thumbnail. The items array is shared state: setItems swaps it, itemsMatch
 * compares a fresh array to it, and remove asks for confirmation before deleting.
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

public class CompactUploadAdapter extends ArrayAdapter<UploadItem>
{
    public int layoutResource;
    /**
     * getView casts this to Activity to inflate rows and remove casts it to UploadListActivity, so
     * it must be such an activity.
     */
    public Context context;
    /**
     * setItems replaces only this field, not the list held by the ArrayAdapter superclass, which
     * is why getView checks each position against this array's length.
     */
    public UploadItem[] items;
    /**
     * HashSet.add returns false for a repeat, so each UUID gets one max-attempt dialog for the
     * life of this adapter instance.
     */
    private final Set<String> alertedUuids = new HashSet<String>();

    public CompactUploadAdapter(Context context, int resource, UploadItem[] objects)
    {
        super(context, resource, objects);
        this.layoutResource = resource;
        this.context = context;
        this.items = objects;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View view = convertView;

        // Any Exception or Error while binding is logged and swallowed, so the list gets back
        // whatever view exists: partly bound, or null if inflation itself failed.
        try {
            if (null == view) {
                LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
                view = layoutInflater.inflate(layoutResource, parent, false);

                CompactViewHolder holder = new CompactViewHolder();
                holder.thumbnail = view.findViewById(R.id.compact_thumbnail);
                holder.title = view.findViewById(R.id.compact_title);
                holder.subtitle = view.findViewById(R.id.compact_subtitle);
                holder.progress = view.findViewById(R.id.compact_progress);
                view.setTag(holder);
            }

            CompactViewHolder holder = (CompactViewHolder)view.getTag();

            // A position past the end of this array, as after setItems with a shorter array,
            // returns the row without rebinding it.
            if (position < items.length) {
                UploadItem item = items[position];
                Map<String, String> metadata = item.getMetadataMap();
                BaseBundle bundle = item.getMetadataBundle();

                // The alert appears once per item while the failed count is at least 10.
                if (item.getFailedUploadCount() >= 10 && alertedUuids.add(item.getUuid())) {
                    // The identifier is used when its key exists, otherwise the UUID; the failed
                    // count is passed as the second format argument, already converted to a
                    // string.
                    String display = metadata.containsKey("identifier") ? metadata.get("identifier") : item.getUuid();
                    String message = String.format(this.context.getResources().getString(R.string.max_upload_attempt), display, Integer.toString(item.getFailedUploadCount()));
                    CompactUploadAdapter.showAlert(this.context, message);
                }

                String typecode = bundle.getString("timestamp");
                String purposecode = metadata.get("purpose_id");
                int purpose_id = -1;

                // A missing or non-numeric purpose_id makes parseInt throw (NumberFormatException
                // for null); it is logged and purpose_id stays -1, which matches no purpose unless
                // one has id -1.
                try {
                    purpose_id = Integer.parseInt(purposecode);
                } catch (Exception e) {
                    AppLog.logException(e, false);
                }

                // A new ConfigurationManager is built on every bind, and a null purpose list
                // leaves the timestamp in place.
                ConfigurationManager manager = new ConfigurationManager(getContext());
                VideoPurposeList purposelist = manager.getPurposeSettings();

                if (purposelist != null) {
                    // The loop does not stop at a match, so with duplicate ids the last one wins:
                    // ids 3, 7, 3 with purpose_id 3 give the third entry's name.
                    for (VideoPurposeData purpose: purposelist.getPurposes()) {
                        if (purpose.purposeId == purpose_id) {
                            typecode = purpose.displayName;
                        }
                    }
                }

                // Customer and postcode
                String customer = null;
                String postcode = null;

                // A postcode counts only when a non-empty customer is present; a postcode without
                // a customer is dropped.
                if (metadata.containsKey("customer") && !metadata.get("customer").isEmpty()) {
                    customer = TextFormatter.toPlainTextSafe(metadata.get("customer"));

                    if (metadata.containsKey("postcode") && !metadata.get("postcode").isEmpty()) {
                        postcode = TextFormatter.toPlainTextSafe(metadata.get("postcode"));
                    }
                }

                // With both values the longer format gets typecode, customer and postcode in that
                // order; with only a customer the shorter format gets typecode and customer.
                if (customer != null) {
                    if (postcode != null) {
                        typecode = String.format(getContext().getString(R.string.profdesc_with_postcode), typecode, customer, postcode);
                    } else {
                        typecode = String.format(getContext().getString(R.string.profdesc_without_postcode), typecode, customer);
                    }
                }

                holder.title.setText(TextFormatter.toPlainTextSafe(metadata.get("identifier")));
                holder.thumbnail.setImageResource(android.R.drawable.ic_menu_camera);

                UploadItem.ProgressInfo info = item.buildProgress();

                // The progress bar is shown only while filesStatus is 1 or 2 with non-zero
                // progress, and it is hidden otherwise.
                holder.progress.setVisibility(View.GONE);
                // Because the bar was just hidden, a recycled row does not carry over progress
                // from an earlier item; e.g. progress 40 with filesStatus 2 shows 40, while
                // filesStatus 3 stays hidden.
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
     * Returns true only when both arrays have the same length and every index reports the same
     * status, so a reordering counts as a change; two empty arrays match, and a null argument
     * throws.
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
     * Does not call notifyDataSetChanged, so callers trigger the redraw.
     */
    public void setItems(UploadItem[] update) {
        this.items = update;
    }

    public final void setupDeleteButton(CompactViewHolder holder, final UploadItem item)
    {
    }

    public final void setupPlayButton(CompactViewHolder holder, final UploadItem item)
    {
        String outputPath = SessionTools.getSessionFile("output.mp4", item.getUuid());
        File outputFile = new File(outputPath);

        // Without an output file the listener is cleared.
        if (outputFile.exists()) {
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String uuid = item.getUuid();
                    playVideo(item);
                }
            });
        } else {
            holder.thumbnail.setOnClickListener(null);
        }
    }

    /**
     * Starts the named activity with the video path in the video_path extra; with a null context
     * nothing is launched.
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

    /**
     * Replaces ArrayAdapter.remove and leaves the adapter list alone; only the Delete button
     * passes the item to UploadManager.deleteUploadFiles and then refreshes the activity.
     */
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
                        // The context is cast to UploadListActivity so it can reload its list
                        // after the deletion.
                        UploadManager.deleteUploadFiles(item, context);
                        ((UploadListActivity) context).refreshList();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Looks in the session folder first, then in an older external storage folder named by the
     * UUID with its hyphens removed, so a UUID of a-b-c maps to folder abc.
     */
    public final void loadThumbnail(CompactViewHolder holder, UploadItem item)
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
                // inSampleSize 2 decodes at half width and half height, a quarter of the pixels,
                // to keep list thumbnails small in memory.
                options.inSampleSize = 2;
                Bitmap bitmap = BitmapFactory.decodeFile(image.getAbsolutePath(), options);

                if (holder.thumbnail != null) {
                    holder.thumbnail.setImageBitmap(bitmap);
                    holder.thumbnail.setVisibility(View.VISIBLE);
                }
            } else {
                // Set to GONE; a later bind with a thumbnail makes it visible again.
                holder.thumbnail.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * Shows a cancelable dialog with one OK button; its null listener means a tap only dismisses
     * the dialog.
     */
    public static void showAlert(Context context, String message) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        final AlertDialog alertDialog;

        alertDialogBuilder.setMessage(message)
                .setCancelable(true)
                .setPositiveButton(context.getResources().getString(android.R.string.ok), null);

        alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    public static class CompactViewHolder
    {
        public ImageButton deleteButton;
        public ImageView thumbnail;
        public TextView title;
        public TextView subtitle;
        public TextView detail;
        public ProgressBar progress;
    }
}
