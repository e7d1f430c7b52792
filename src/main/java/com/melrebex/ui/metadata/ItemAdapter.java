package com.melrebex.ui.metadata;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.config.MediaItem;

import java.util.HashMap;
import java.util.List;

// An adapter for media items, relating them to the view.
public class ItemAdapter extends ArrayAdapter<MediaItem>
{
  public static class ViewHolder
  {
    public TextView titleView;
  }

  /**
   * Maps each item to its index in the list passed to the constructor, and getItemId uses this as
   * the stable id. Equal items keep the last index.
   */
  public HashMap<MediaItem, Integer> positions = new HashMap<MediaItem, Integer>();

  public ItemAdapter(Context context, int resource, List<MediaItem> items)
  {
    super(context, resource, items);
    this.context = context;

    for (int index = 0; index < items.size(); index++)
      positions.put(items.get(index), index);
  }

  @Override
  public boolean hasStableIds() { return true; }

  @Override
  public long getItemId(int position)
  {
    MediaItem item = getItem(position);
    // Only items present at construction have an entry here. For any other item get() returns
    // null, and unboxing it throws a NullPointerException.
    return positions.get(item);
  }
  public Context context = null;

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    ViewHolder holder = null;

    MediaItem item = getItem(position);

    View v = convertView;
    // The ViewHolder is stored in the view's tag, so recycled rows skip findViewById.
    if (v == null)
    {
      holder = new ViewHolder();
      v = LayoutInflater.from(getContext()).inflate(AppResources.Layouts.item_row, parent, false);

      holder.titleView = v.findViewById(AppResources.Ids.item_title);
      v.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)v.getTag();
    }

    // The title is set only when the item and its vehicle id are both non-null. Otherwise the
    // title is cleared, so a recycled row does not keep its earlier text.
    if ((item != null) && (item.getVehicleId() != null))
      holder.titleView.setText(item.getVehicleId());
    else
      holder.titleView.setText("");

    return v;
  }
}
