package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.melrebex.ui.request.R;

import notification.NotificationRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * List of requests: title, message or car identifier, and date with status (in viewer mode also
 * purpose and video taker). The filter keeps the requests whose texts contain the search text.
 */
public class RequestQueueAdapter extends ArrayAdapter<NotificationRequest> {

	public final List<NotificationRequest> allRequests;
	public final int layoutResId;
	public final boolean viewerMode;

	public RequestQueueAdapter(Context context, int resource, List<NotificationRequest> requests, boolean viewerMode) {
		super(context, resource, new ArrayList<NotificationRequest>(requests));
		this.allRequests = new ArrayList<NotificationRequest>(requests);
		this.layoutResId = resource;
		this.viewerMode = viewerMode;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
		}
		NotificationRequest request = getItem(position);
		((TextView)row.findViewById(R.id.request_title)).setText(request.title);
		((TextView)row.findViewById(R.id.request_message)).setText(request.carIdentifier != null && !request.carIdentifier.isEmpty() ? request.carIdentifier : request.message);

		String details = request.issuedAt;
		if (request.payload != null) {
			details = request.payload.date;
			if (viewerMode) {
				details = details + " " + request.payload.statusLabel + " - " + request.payload.purposeName + " - " + request.payload.videoTakerName;
			}
		}
		((TextView)row.findViewById(R.id.request_details)).setText(details);
		return row;
	}

	public static boolean matches(NotificationRequest request, String text) {
		String[] values = { request.title, request.message, request.carIdentifier, request.additionalNote, request.videoTaker, String.valueOf(request.requestId) };
		for (String value : values) {
			if (value != null && value.toLowerCase(Locale.ROOT).contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				List<NotificationRequest> found = new ArrayList<NotificationRequest>();
				String text = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
				for (NotificationRequest request : allRequests) {
					if (text.isEmpty() || matches(request, text)) {
						found.add(request);
					}
				}
				FilterResults results = new FilterResults();
				results.values = found;
				results.count = found.size();
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				clear();
				addAll((List<NotificationRequest>)results.values);
				notifyDataSetChanged();
			}
		};
	}

}
