package adapter;

import app.config.VideoSegmentData;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melrebex.ui.metadata.R;

import java.util.List;

/**
 * The segments of a video purpose as list rows: the segment's name, then its camera and
 * instructions.
 */
public class HotspotSpinnerAdapter extends ArrayAdapter<VideoSegmentData> {

    public int layoutId;

    public HotspotSpinnerAdapter(Context context, int layoutId, List<VideoSegmentData> segments) {
        super(context, layoutId, segments);
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null)
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);

        VideoSegmentData segment = getItem(position);
        TextView titleView = view.findViewById(R.id.segment_title);
        TextView detailsView = view.findViewById(R.id.segment_details);
        titleView.setText(String.format("%d. %s", position + 1, segment.displayName != null ? segment.displayName : segment.internalName));
        StringBuilder details = new StringBuilder();
        if (segment.camera != null)
            details.append(segment.camera);
        if (segment.instructions != null && !segment.instructions.isEmpty())
            details.append(details.length() > 0 ? "\n" : "").append(segment.instructions);
        detailsView.setText(details.toString());
        return view;
    }
}
