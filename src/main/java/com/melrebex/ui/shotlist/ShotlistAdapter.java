/*
 * Builds one list row per Guideline. Each row shows the guideline's display name, its item count
 * followed by the localized word for images, and an overlay when the guideline is disabled. A new
 * row is inflated on each call, and the context must be an Activity.
 */
package com.melrebex.ui.shotlist;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.guideline.Guideline;

import java.util.ArrayList;

public class ShotlistAdapter extends ArrayAdapter<Guideline> {

    public Context context;

    public ArrayList<Guideline> items;

    public int layoutResId;

    public ShotlistAdapter(Context context, int layoutResourceId, ArrayList<Guideline> items) {
        super(context, layoutResourceId, items);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        final View rowView = inflater.inflate(layoutResId, parent, false);

        final TextView name = rowView.findViewById(ConfigurationRecord.IdRes.shotlistTitle);
        final TextView count = rowView.findViewById(ConfigurationRecord.IdRes.shotlistCount);

        final Guideline item = items.get(position);

        name.setText(item.displayName);
        // For example, a guideline with 5 items shows "5 " followed by the localized images
        // string.
        count.setText(item.items.size() + " " + context.getString(ConfigurationRecord.StringRes.images));

        // The overlay is only ever made visible. This works because each row is newly inflated
        // with the layout's default visibility.
        if (!item.enabled) {
            final View overlayLayout = rowView.findViewById(ConfigurationRecord.IdRes.disabledOverlay);
            overlayLayout.setVisibility(View.VISIBLE);
        }

        return rowView;
    }
}
