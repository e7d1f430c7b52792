/*
 * Builds one list cell per GuidelineItem. For each cell it picks the image, badge, center icon,
 * delete button and tap action from three things: whether the item is a video or a photo, whether
 * its files exist on disk, and whether it is a 360 shot. Each tap action calls back into the
 * hosting activity by casting the adapter's context: to ShotlistVideoActivity in the video branch,
 * and to ShotlistPhotoActivity or MediaLibraryActivity in the photo branch, so the context must be
 * an activity of the type those items lead to. Images load through Glide with memory and disk
 * caching off, so a file rewritten at the same path is read afresh on each bind. loadScaledBitmap
 * is a separate helper that decodes a downsampled bitmap from a path.
 */
package com.melrebex.ui.shotlist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.download.DownloadManager;
import app.guideline.GuidelineItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;

public class ShotlistAdapter2 extends ArrayAdapter<GuidelineItem>{
    public Context context;
    public int layoutResource;

    public ArrayList<GuidelineItem> items;

    public ShotlistAdapter2(Context context, int layoutResource, ArrayList<GuidelineItem> objects) {
        super(context, layoutResource, objects);
        this.layoutResource = layoutResource;
        this.context = context;
        this.items = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is never reused, so nothing from an
        // earlier item's cell carries over; badge, delete button and listeners are set for the
        // current item only. The cast throws ClassCastException if the context is not an Activity.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View customView = inflater.inflate(layoutResource, parent, false);

        ImageView image = customView.findViewById(ConfigurationRecord.IdRes.shotImage);
        ImageView badge = customView.findViewById(ConfigurationRecord.IdRes.statusBadge);
        ImageView centerIcon = customView.findViewById(ConfigurationRecord.IdRes.centerIcon);
        // The default badge is set first and stays whenever a branch below finds no file to show,
        // such as a video whose paths are set but whose files are gone, or a photo whose file is
        // missing.
        badge.setImageResource(ConfigurationRecord.DrawableRes.defaultBadge);

        final GuidelineItem item = items.get(position);

        if(item.isVideo){

            // Both paths must be non-null for a filled slot; the else below runs when either is
            // null. When both are set but either file is missing, the cell gets no image, no
            // delete button and no tap action, yet still gets its title below.
            if(item.photoPath != null && item.thumbnailPath != null){ //video and thumbnail paths are set
                File video = new File(item.photoPath);
                File thumb = new File(item.thumbnailPath);


                if(video.exists() && thumb.exists()) {

                    Glide
                            .with((MediaLibraryActivity) context)
                            .load(new File(item.thumbnailPath))
                            .apply(RequestOptions.skipMemoryCacheOf(true))
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                            .into(image);

                    image.setBackgroundDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.loadedBackground));

                    if(item.isExterior360)
                        badge.setImageDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.exterior360Badge));
                    else
                        badge.setImageDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.videoBadge));

                    // Deleting clears the item's files, then stores the item in the activity's
                    // currentItem before onVideoAccepted is called; only the delete button
                    // deletes, while tapping the cell plays the recording.
                    ImageView deleteIcon = customView.findViewById(ConfigurationRecord.IdRes.deleteButton);
                    deleteIcon.setVisibility(View.VISIBLE);
                    deleteIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.deleteAndClearFiles();
                            ((ShotlistVideoActivity) context).currentItem = item;
                            ((ShotlistVideoActivity) ShotlistAdapter2.this.context).onVideoAccepted();
                        }
                    });

                    View.OnClickListener clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ShotlistVideoActivity) context).playRecording(item);
                        }
                    };

                    customView.setOnClickListener(clickListener);
                }
            }else { //no video in this slot
                image.setBackgroundDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.placeholderBackground));
                View.OnClickListener clickListener;

                // An empty slot's tap action depends on the 360 flag: exterior 360 slots open the
                // exterior instructions, other slots start recording at once. Both set currentItem
                // on the activity before the call.
                if(item.isExterior360) {
                    badge.setImageDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.exterior360EmptyBadge));
                    centerIcon.setImageDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.exterior360CenterIcon));
                    clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ShotlistVideoActivity) context).currentItem = item;
                            ((ShotlistVideoActivity) context).openExteriorInstructions(item);
                        }
                    };
                }else{
                    badge.setImageDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.videoEmptyBadge));
                    centerIcon.setImageDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.videoCenterIcon));
                    clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ShotlistVideoActivity) context).currentItem = item;
                            ((ShotlistVideoActivity) context).startRecording(item);
                        }
                    };
                }
                customView.setOnClickListener(clickListener);
            }

            String title = item.displayName;
            // The title is set only for a non-empty name on an item that is not auto multipart;
            // otherwise the layout's own text stays.
            if (title != null && !title.isEmpty() && !item.isAutoMultipart())
                ((TextView)customView.findViewById(ConfigurationRecord.IdRes.titleText)).setText(item.displayName);

        }else{
            // An empty photoPath is treated like a null one and falls through to the
            // instruction-image branch.
            if(item.photoPath != null && !item.photoPath.isEmpty()){ //by local photo path
                File photo = new File(item.photoPath);

                // When the photo file is gone the cell returns early with only the default badge:
                // no image, no background, no delete button and no tap action.
                if(!photo.exists())
                    return customView;

                Glide
                        .with(context)
                        .load(new File(item.photoPath))
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .into(image);

                image.setBackgroundDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.loadedBackground));

                if(item.isInterior360)
                    badge.setImageDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.interior360Badge));
                else
                    badge.setImageDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.photoBadge));

                // Deleting a photo clears its files, records the item as currentItem and asks the
                // photo activity to refresh its items.
                ImageView deleteIcon = customView.findViewById(ConfigurationRecord.IdRes.deleteButton);
                deleteIcon.setVisibility(View.VISIBLE);
                deleteIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.deleteAndClearFiles();
                        ((ShotlistPhotoActivity) context).currentItem = item;
                        ((ShotlistPhotoActivity) ShotlistAdapter2.this.context).refreshItems();
                    }
                });


                View.OnClickListener clickListener;

                // Tapping a taken photo opens a preview: interior 360 photos use the interior
                // preview, all others the picker preview.
                if(item.isInterior360) {
                    clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ShotlistPhotoActivity) context).openInteriorPreview(item);
                        }
                    };
                }else{
                    clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ShotlistPhotoActivity) context).openPickerPreview(item);
                        }
                    };
                }

                customView.setOnClickListener(clickListener);

            }else{ //no photo path, show the instruction image if it was downloaded
                View.OnClickListener clickListener;

                boolean isInstructionFileLoaded = false;

                // The filename is appended straight onto the download directory string, so that
                // string must end with a path separator for the file to be found.
                if(item.filename != null && !item.filename.isEmpty()){
                    File file = new File(DownloadManager.getDownloadDir(context) + item.filename);
                    if(file.exists()){
                        Glide
                                .with(context)
                                .load(file)
                                .apply(RequestOptions.skipMemoryCacheOf(true))
                                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                                .into(image);

                        isInstructionFileLoaded = true;
                    }

                }

                // Without a downloaded instruction image the slot shows the placeholder background
                // and a center icon; only interior 360 slots also swap the badge, so ordinary
                // empty photo slots keep the default badge.
                if (!isInstructionFileLoaded) {
                    if (item.isInterior360) {
                        centerIcon.setImageDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.interior360CenterIcon));
                        badge.setImageDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.interior360EmptyBadge));
                    } else {
                        centerIcon.setImageDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.photoCenterIcon));
                    }

                    image.setBackgroundDrawable(context.getDrawable(ConfigurationRecord.DrawableRes.placeholderBackground));

                }

                // Interior 360 slots route to MediaLibraryActivity and other photo slots to
                // ShotlistPhotoActivity, each setting currentItem before starting the next step.
                if(item.isInterior360) {
                    clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((MediaLibraryActivity) context).currentItem = item;
                            ((MediaLibraryActivity) context).startInteriorInstructions(item);
                        }
                    };
                }else {
                    clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((ShotlistPhotoActivity) context).currentItem = item;
                            ((ShotlistPhotoActivity) context).prepareCapture(item);
                        }
                    };
                }

                customView.setOnClickListener(clickListener);
            }
        }
        return customView;
    }

    /**
     * Decodes in two passes: the first reads only the image's dimensions, the second decodes it
     * sampled down by a power of two chosen from them. Returns null when the file cannot be
     * decoded.
     */
    public Bitmap loadScaledBitmap(String photoPath){
        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, bmOptions);

        // Scales by height when its distance from 270 is at least the width's distance from 480,
        // by width otherwise. For a 4000x3000 (width x height) image, |3000-270| = 2730 is less
        // than |4000-480| = 3520, so width is used.
        Boolean scaleByHeight = Math.abs(bmOptions.outHeight - 270) >= Math.abs(bmOptions.outWidth - 480);

        // Images with height*width*2 below 16384 keep the default sample size. For the 4000x3000
        // image, 4000/480 is 8 in integer division and log2(8) is 3, so inSampleSize is 8 and the
        // result is 500x375. If the chosen dimension is below its target, the ratio is 0, Math.log
        // gives negative infinity and Math.pow yields 0, which BitmapFactory treats as 1, meaning
        // no sampling.
        if(bmOptions.outHeight * bmOptions.outWidth * 2 >= 16384) {
            // Sample by the largest power of 2 that does not exceed the size ratio
            bmOptions.inSampleSize = (int)Math.pow(2.0d, Math.floor(Math
                    .log(scaleByHeight ? bmOptions.outHeight / 270 : bmOptions.outWidth / 480)
                    / Math.log(2.0)));
        }
        // Decode the bitmap with inSampleSize set
        bmOptions.inJustDecodeBounds = false;
        bmOptions.inTempStorage = new byte[512];

        return BitmapFactory.decodeFile(photoPath, bmOptions);
    }
}
