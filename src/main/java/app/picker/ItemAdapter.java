/*
 * Adapts an array of Item values into list rows, inflating the given layout once per new row and
 * caching its two text views and the title's inflated text in a ViewHolder stored as the row's
 * tag. getView formats each item's value into the cached title pattern and puts its label in the
 * subtitle. The context passed in must be an Activity, because getView casts it to get the layout
 * inflater.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melrebex.ui.activation.R;

import com.melrebex.diagnostics.AppLog;

public class ItemAdapter extends ArrayAdapter<ItemAdapter.Item>
{
    public int layoutResId = 0;
    public Context context = null;
    public Item[] items = null;

    public ItemAdapter(Context context, int resId, Item[] items)
    {
        super(context, resId, items);
        layoutResId = resId;
        this.context = context;
        this.items = items;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;
        try
        {
            if (convertView == null)
            {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                convertView = inflater.inflate(layoutResId, parent, false);
                holder = new ViewHolder();
                holder.titleView = convertView.findViewById(R.id.item_title);
                // This is read before any setText call, so the pattern is kept: later calls on a
                // recycled row overwrite the view's text but still format from the stored pattern.
                holder.titlePattern = holder.titleView.getText().toString();
                holder.subtitleView = convertView.findViewById(R.id.item_subtitle);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            // For a position past the array or a null item, the row is returned untouched, so a
            // recycled row keeps whatever it showed before.
            if (position < items.length && items[position] != null)
            {
                Item item = items[position];
                // The title's text as inflated is the format pattern. For example, "Level %s" with
                // value 3 becomes "Level 3".
                String header = String.format(holder.titlePattern, String.valueOf(item.value));
                holder.titleView.setText(header);
                holder.subtitleView.setText(item.label);
            }
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
        catch (Error e)
        {
            AppLog.logError(e, false);
        }

        return convertView;
    }


    public static class ViewHolder
    {
        public TextView titleView;
        public TextView subtitleView;
        public String titlePattern;
    }


    /**
     * Plain value pair, where value is formatted into the title and label becomes the subtitle
     * text.
     */
    public static class Item
    {
        public int value;
        public String label;
        public Item(int value, String label)
        {
            this.value = value;
            this.label = label;
        }
    }
}
