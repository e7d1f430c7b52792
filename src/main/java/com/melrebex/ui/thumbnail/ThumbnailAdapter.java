/*
 * Fills a grid with image files: every row is inflated fresh from the given layout. The image
 * loader draws the file at that position into the row's thumbnail view, reading it from the file's
 * absolute path.
 */
package com.melrebex.ui.thumbnail;

import imaging.ImageLoader;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

public class ThumbnailAdapter extends ArrayAdapter<File> {

    public int layoutResID;
    public Context context;
    public ArrayList<File> files;

    /**
     * The list reference is kept and shared with ArrayAdapter, so getItemAtPosition and getView
     * read the same files.
     */
    public ThumbnailAdapter(Context context, int layoutResourceID, ArrayList<File> thumbnails )
    {
        super(context, layoutResourceID, thumbnails);

        layoutResID = layoutResourceID;
        this.context = context;
        files = thumbnails;
    }

    @Override
    public View getView (int position, View convertView, ViewGroup parent) {

        // The context must be an Activity, since the cast is needed to reach its layout inflater;
        // any other context throws ClassCastException.
        LayoutInflater inflater = ((Activity)context).getLayoutInflater();

        // A fresh row is inflated on every call, and passing parent with false gives it parent
        // layout params without attaching it.
        View row = inflater.inflate(layoutResID, parent, false);

        File currentThumb = files.get(position);

        ImageView thumbnail = row.findViewById(R.id.Id_thumbnailImage);
        ImageLoader.with(context)
                .load(currentThumb.getAbsolutePath())
                .into(thumbnail);

        return row;
    }
}
