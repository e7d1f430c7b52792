/*
 * Binds an array of Item values to list rows. Each row is inflated once from the given layout, and
 * its title, subtitle and icon views are cached in a ViewHolder stored as the view's tag. Recycled
 * rows reuse that holder instead of looking the views up again.
 */
package app.info2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrebex.ui.information.R;

public class InfoAdapter extends ArrayAdapter<InfoAdapter.Item> {
	
	// Item model
	public static final class Item {
		public String title;
		public String subtitle;
		public View.OnClickListener listener;
		/**
		 * Zero means no icon; getView then clears the image.
		 */
		public int iconResId = 0;

		public Item(String title, String subtitle, View.OnClickListener listener) {
			this.title = title;
			this.subtitle = subtitle;
			this.listener = listener;
		}
		
		public Item(String title, String subtitle, View.OnClickListener listener, int iconResId) {
			this.title = title;
			this.subtitle = subtitle;
			this.listener = listener;
			this.iconResId = iconResId;
		}
	}
	
	// View holder
	public static final class ViewHolder {
		public TextView titleView;
		public TextView subtitleView;
		public ImageView iconView;
	}
	
	// List items
	public Item[] items;
	// Layout Resource id
	public int layoutResId;
	// Activity context
	public Context context;
	
	/**
	 * objects is kept as items and is also handed to ArrayAdapter, which counts the rows from it.
	 */
	public InfoAdapter(Context context, int resource, Item[] objects) {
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
			// The context must be an Activity, because the inflater comes from it.
			LayoutInflater inflater = ((Activity)context).getLayoutInflater();
			row = inflater.inflate(layoutResId, parent, false);
			
			holder = new ViewHolder();
			holder.titleView = row.findViewById(R.id.item_title);
			holder.subtitleView = row.findViewById(R.id.item_subtitle);
			holder.iconView = row.findViewById(R.id.item_icon);
			row.setTag(holder);
		}
		else {
			// A recycled row already carries the holder set in the branch above.
			holder = (ViewHolder)row.getTag();
		}
		
		// A position past the end of items leaves the row's old text in place.
		if (position < items.length) {
			Item item = items[position];
			holder.titleView.setText(item.title);
			holder.subtitleView.setText(item.subtitle);
			// With no icon the image is cleared so a recycled row shows none.
			if (item.iconResId != 0) {
				holder.iconView.setImageResource(item.iconResId);
			} else {
				holder.iconView.setImageDrawable(null);
			}
		}
		
		return row;
	}

}
