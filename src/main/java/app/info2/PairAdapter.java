/*
 * Shows an array of NameValue entries in list rows, with each name in the title view and each
 * value in the value view. Rows inflated from the given layout keep those two views in a
 * ViewHolder tag, so recycled rows skip the lookups.
 */
package app.info2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melrebex.ui.information.R;
import app.util.NameValue;

public class PairAdapter extends ArrayAdapter<NameValue> {
	
	// View holder
	public static class ViewHolder {
		public TextView titleView;
		public TextView subtitleView;
	}
	
	// List items
	public NameValue[] items;
	// Layout Resource id
	public int layoutResId;
	// Activity context
	public Context context;
	
	public PairAdapter(Context context, int resource, NameValue[] objects) {
		super(context, resource, objects);
		
		this.layoutResId = resource;
		this.context = context;
		items = objects;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder holder = null;
		
		if (row == null) {
			// Needs an Activity context, because the inflater comes from it.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResId, parent, false);
			
			holder = new ViewHolder();
			holder.titleView = row.findViewById(R.id.item_title);
			holder.subtitleView = row.findViewById(R.id.pair_value);
			row.setTag(holder);
		}
		else {
			// Recycled rows were tagged with their holder when first inflated.
			holder = (ViewHolder)row.getTag();
		}
		
		// A position beyond items leaves the row's previous text.
		if (position < items.length) {
			NameValue item = items[position];
			holder.titleView.setText(item.name);
			holder.subtitleView.setText(item.value);
		}
		
		return row;
	}

}
