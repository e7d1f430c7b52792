/*
 * Shows network details as a list. onCreateView inflates the layout, and setupList fills it with
 * name/value rows built from a new DeviceInfo, each label taken from a resource string and each
 * value from the current connection. Long-pressing a row opens a dialog that repeats that row's
 * title and value.
 */
package app.info2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melrebex.ui.information.R;
import com.melrebex.diagnostics.AppLog;

import app.util.NameValue;

import java.util.ArrayList;

public class InfoListFragment extends InfoFragment {
	
	public PairListAdapter listAdapter = null;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.info_list_fragment, container, false);
		setupList(v);
		return v;
	}
	
	@Override
	public String getTitle(Context context) {
		return context.getResources().getString(R.string.info_list_title);
	}
	
	/**
	 * Synchronized on the fragment, so concurrent builds run one at a time; the MAC row is left
	 * out when its text equals the fixed address below, ignoring case.
	 */
	public final synchronized NameValue[] buildItems(final Context context) {
		ArrayList<NameValue> list = new ArrayList<NameValue>();
		
		DeviceInfo di = new DeviceInfo(context);
		list.add(new NameValue(di.getOsVersion(), di.getConnectionType()));
		list.add(new NameValue(di.getSerialLabel(), di.getWifiSsid()));
		list.add(new NameValue(di.getBuildNumber(), di.getIpAddress()));
		if (!di.getMacAddressText().equalsIgnoreCase("02:00:00:00:00:00")) {
			list.add(new NameValue(di.getWifiMacLabel(), di.getMacAddressText()));
		}
		
		NameValue[] pvs = new NameValue[list.size()];
		list.toArray(pvs);
		return pvs;
	}
	
	public final ListView findListView(View sourceView) {
		return sourceView.findViewById(R.id.info_list);
	}
	
	public void setupList(final View sourceView) {
		try {
			// Any exception in this block is logged and swallowed, so the view is still returned,
			// possibly with no adapter set.
			listAdapter = new PairListAdapter(sourceView.getContext(), R.layout.info_pair_item, buildItems(sourceView.getContext()));
			ListView lv = findListView(sourceView);
			lv.setAdapter(listAdapter);
			lv.setClickable(true);
			lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
		        
				@SuppressLint("NewApi")
				@Override
		        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		    		// The tag is the holder PairListAdapter set when it inflated the row.
		    		PairListAdapter.ViewHolder holder = (PairListAdapter.ViewHolder)view.getTag();
			    	AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext());
			    	alertDialog.setTitle(holder.titleView.getText());
			    	alertDialog.setMessage(holder.subtitleView.getText());
			    	
			    	// The empty listener is enough, since the dialog closes when the button is
			    	// pressed.
			    	alertDialog.setNegativeButton(R.string.dialog_dismiss, new DialogInterface.OnClickListener() {
			    		@Override
			    		public void onClick(DialogInterface dialog, int which) {
			    		}
			    	});
			    	
			    	alertDialog.create().show();
		    		// Returning false leaves the long press unconsumed.
		    		return false;
		        }
			});
			
		} catch(Exception e) {
			AppLog.logException(e, false);
		}
		
	}
	
}
