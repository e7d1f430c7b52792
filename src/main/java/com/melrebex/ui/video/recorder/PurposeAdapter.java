/*
 * Feeds a list of video purposes into a list view, one inflated row per purpose showing its
 * localized name. The constructor records each purpose's starting index, so an item's id stays
 * tied to the purpose rather than to the row it sits in. getView reuses recycled rows through a
 * holder kept in the view tag, so the label view is looked up only when a row is first inflated.
 */
package com.melrebex.ui.video.recorder;

import app.config.VideoPurposeData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melrebex.diagnostics.AppLog;

import app.localization.LocalizedStrings;

import java.util.HashMap;
import java.util.List;

public class PurposeAdapter extends ArrayAdapter<VideoPurposeData> {

    public Context context;
    /**
     * Keyed by the purpose object itself; if two entries are equal, the later index overwrites the
     * earlier and both report that id.
     */
    public HashMap<VideoPurposeData, Integer> positionIds = new HashMap<>();

    public PurposeAdapter(Context context, int textViewResourceId, List<VideoPurposeData> objects) {
        super(context, textViewResourceId, objects);

        this.context = context;

        for (int i = 0; i < objects.size(); i++) {
            positionIds.put(objects.get(i), i);
        }
    }

    @Override
    public long getItemId(int position) {
        // Returns the index the item had when the adapter was built, so a purpose first at index 2
        // keeps id 2 wherever it later sits.
        VideoPurposeData item = getItem(position);
        return positionIds.get(item);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        VideoPurposeData purpose = getItem(position);

        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.purpose_list_item, parent, false);
            holder.label = view.findViewById(R.id.purpose_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        if (purpose != null) {

            // With a null displayName the label is cleared, so a recycled row does not keep its
            // earlier text.
            if (purpose.displayName != null) {
                // If localization throws, the raw displayName is shown instead and the exception
                // is logged, so the row still renders.
                try {
                    holder.label.setText(
                            LocalizedStrings.localize(purpose.displayName, context));
                } catch (Exception e) {
                    holder.label.setText(purpose.displayName);

                    AppLog.logException(e, false);
                }
            } else {
                holder.label.setText("");
            }
        }

        return view;
    }

    public static class ViewHolder {
        public TextView label;
    }
}
