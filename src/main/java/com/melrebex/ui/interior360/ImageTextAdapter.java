/*
 * Fills one list row per Hotspot. The row's text shows the hotspot title, and its image is shown
 * only when the hotspot's target id is zero or more.
 */
package com.melrebex.ui.interior360;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import model.Hotspot;

import java.util.ArrayList;

public class ImageTextAdapter extends ArrayAdapter<Hotspot>
{
    public Context context;
    public ArrayList<Hotspot> items;
    public int layoutResId;

    public ImageTextAdapter(Context context, int layoutResourceId, ArrayList<Hotspot> items) {

        super( context, layoutResourceId, items );
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // A new row is inflated on every call and convertView is never reused. The context must be
        // an Activity or this cast throws ClassCastException.
        View rowView = ((Activity) context).getLayoutInflater().inflate( layoutResId, parent, false );

        TextView item = rowView.findViewById( AppResources.IdRes.itemText );
        ImageView image = rowView.findViewById( AppResources.IdRes.itemImage );

        Hotspot hotspot = items.get( position );

        item.setText( hotspot.title );

        // Any target id below zero, such as -1, hides the image with GONE, so it takes no space in
        // the row.
        if ( hotspot.getTargetId() > -1L ) {

            image.setVisibility( View.VISIBLE );

        }
        else {

            image.setVisibility( View.GONE );
        }

        return rowView;
    }
}
