/*
 * Binds an array of TaggedValue frames to thumbnails in a RecyclerView. Tapping a thumbnail shows
 * that frame in the shared preview view and toggles its flag, which marks the frame excluded. The
 * adapter changes flags in the array it was given, keeps selectedCount equal to the number of
 * flagged entries, and once every frame is flagged it hides the preview and disables the edit menu
 * item.
 */
package com.melrebex.ui.exterior360;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.build.TaggedValue;

import java.io.File;

public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder>
{
    public TaggedValue[] frames; //collection data objects
    public ImageView previewView; //preview area in recycler container
	/**
	 * Number of flagged entries: set in the constructor, then raised or lowered on each toggle.
	 */
	public int selectedCount = 0;
	/**
	 * Fixed at construction, so comparing it with selectedCount tells when every frame is flagged.
	 */
	public int frameCount; //total frames expected for display
    public MenuItem editItem;
	
	public FrameAdapter(TaggedValue[] frames, ImageView previewView, MenuItem editItem)
	{
	    this.frames = frames;
	    this.previewView = previewView;
        this.frameCount = frames.length;
        this.editItem = editItem;
		for (TaggedValue v : frames)
		{
			if (v.flag) ++this.selectedCount;
		}
	}
    
    @Override
    public void onBindViewHolder(FrameViewHolder holder, int dummy)
    {
      // Rows whose image file is missing get an empty, non-clickable holder.
      if (new File(frames[dummy].value).exists())
     {
     	Bitmap bitmap = BitmapFactory.decodeFile(frames[dummy].value);
    	holder.thumbnail.setImageBitmap(bitmap);
    	// The listener captures the bitmap and the position from bind time.
    	holder.thumbnail.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
         {
         previewView.setImageBitmap(bitmap);
    	frames[dummy].flag = !frames[dummy].flag;
    	if (frames[dummy].flag) {
            holder.selectionIcon.setImageDrawable(previewView.getContext().getDrawable(R.drawable.ic_frame_excluded));
            // Flagged frames are drawn at half opacity, 128 out of 255.
            holder.thumbnail.setImageAlpha(128);
            selectedCount++;
		}
		else {
            holder.selectionIcon.setImageDrawable(previewView.getContext().getDrawable(R.drawable.ic_frame_included));
            holder.thumbnail.setImageAlpha(255);
            --selectedCount;
    	}
		// For example, with 60 frames the preview hides and edit is disabled on the 60th flag, and
		// both come back on the next untoggle.
		if (selectedCount==frameCount) {
			previewView.setVisibility(View.INVISIBLE);
			editItem.setEnabled(false);
		} else {
            previewView.setVisibility(View.VISIBLE);
            editItem.setEnabled(true);
		}
        }});
    
		// State is reapplied on every bind, so a recycled holder shows the flag of its new
		// position.
		if (frames[dummy].flag) {
            holder.selectionIcon.setImageDrawable(previewView.getContext().getDrawable(R.drawable.ic_frame_excluded));
            holder.thumbnail.setImageAlpha(128);
           } else {
           holder.selectionIcon.setImageDrawable(previewView.getContext().getDrawable(R.drawable.ic_frame_included));
           holder.thumbnail.setImageAlpha(255);
       }
   }
   else
   {
       // Clears the image, alpha, listener and icon left over from an earlier position the holder
       // was bound to.
       holder.thumbnail.setImageBitmap(null);
       holder.thumbnail.setImageAlpha(255);
       holder.thumbnail.setOnClickListener(null);
       holder.selectionIcon.setImageDrawable(null);
   }
}
        
    
    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // The item view is inflated with no parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_frame, null);
        return new FrameViewHolder(view);
    }
    
    @Override
    public int getItemCount()
    {
        return frames.length;
    }
    
    public static class FrameViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail;
        public ImageView selectionIcon;

        public FrameViewHolder(View view)
        {
            super(view);
            thumbnail = view.findViewById(R.id.frame_thumbnail);
            selectionIcon = view.findViewById(R.id.frame_selection_icon);
        }
    }
}
