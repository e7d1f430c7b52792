/*
 * Adapts a Hotspot list for a spinner-style control. The closed control shows only the selected
 * hotspot's title, while the open drop-down shows title and description for every entry except
 * position 0, which is hidden. getDropDownView goes through buildItemView, and getView builds its
 * own single-line row. Both inflate the same layout on each call without reusing convertView, and
 * both cast the context to Activity.
 */
package com.melrebex.ui.interior360;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import model.Hotspot;

import java.util.ArrayList;

public class TwoLineAdapter extends ArrayAdapter<Hotspot>
{
    public Context context;
    public ArrayList<Hotspot> items;
    public int layoutResId;

    public TwoLineAdapter( Context context, int layoutResourceId,
            ArrayList<Hotspot> items ) {

        super( context, layoutResourceId, items );
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    /**
     * Builds one drop-down row. items.get(position) is read only for positions above 0, so the
     * first item's title and description are never used in the open list.
     */
    public View buildItemView(int position, View convertView, ViewGroup parent) {

        View view = ( (Activity) context ).getLayoutInflater().inflate( layoutResId, parent, false );

        // the first entry is a placeholder and stays hidden in the drop-down list
        if ( position == 0 ) {

            // GONE only hides the row's content. The inflated row is still returned, so the
            // adapter's positions stay aligned with the items list.
            view.setVisibility( View.GONE );
        }
        else {

            TextView titleView = view
                    .findViewById( AppResources.IdRes.titleText );

            TextView subtitleView = view
                    .findViewById( AppResources.IdRes.subtitleText );

            Hotspot menuHotspot = items.get( position );

            titleView.setText( menuHotspot.title );
            subtitleView.setText( menuHotspot.description );
        }

        return view;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        return buildItemView( position, convertView, parent );
    }

    @NonNull
    @Override
    public View getView( int position, @Nullable View convertView, @NonNull ViewGroup parent )
    {
        View view = ( (Activity) context ).getLayoutInflater().inflate( layoutResId, parent, false );

        TextView titleView = view
                .findViewById( AppResources.IdRes.titleText );

        TextView subtitleView = view
                .findViewById( AppResources.IdRes.subtitleText );

        Hotspot menuHotspot = items.get( position );

        titleView.setText( menuHotspot.title );

        // Hiding the subtitle with GONE leaves a single title line for the selected entry shown in
        // the closed control.
        subtitleView.setVisibility( View.GONE );

        return view;
    }
}
