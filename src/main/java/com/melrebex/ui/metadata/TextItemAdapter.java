/*
 * Binds a list of form field values to rows that each show a label and a value. Each getView call
 * inflates a new row from the layout given to the constructor and fills its two text views from
 * the item at that position, which is read from the same list passed to the superclass.
 */
package com.melrebex.ui.metadata;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.formfield.FormFieldValue;

import java.util.ArrayList;

public class TextItemAdapter extends ArrayAdapter<FormFieldValue> {
    public ArrayList<FormFieldValue> items;
    public Context context;
    public int layoutResId;

    public TextItemAdapter(Context context, int layoutResId, ArrayList<FormFieldValue> items)
    {
        super(context, layoutResId, items);
        this.layoutResId = layoutResId;
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        // The context must be an Activity, since it is cast to one here to reach its layout
        // inflater.
        view = ((Activity)context).getLayoutInflater().inflate(layoutResId, parent, false);
        FormFieldValue item = items.get(position);
        TextView attributeView = view.findViewById(AppResources.Ids.attribute_label);
        attributeView.setText(item.getLabel());
        TextView valueView = view.findViewById(AppResources.Ids.attribute_value);
        // getValue() must not be null. Every "&#x40;" entity is shown as "@".
        valueView.setText(item.getValue().replaceAll("&#x40;", "@"));

        return view;
    }
}
