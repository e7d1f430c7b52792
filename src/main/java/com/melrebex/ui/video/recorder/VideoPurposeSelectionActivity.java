/*
 * Lets the user pick a video purpose from the configured list, then finishes with RESULT_OK.
 * onCreate sets the layout, and loadPurposes fills the list from the purpose settings through
 * PurposeAdapter. A tap either applies the purpose at once or, when multipart recording is
 * involved, first asks through a dialog whose answer becomes the live flag. applyPurpose stores
 * the purpose id and the live flag through ZypeApplication's static setters. setResult carries no
 * data, so those setters are the only place the choice is recorded.
 */
package com.melrebex.ui.video.recorder;

import app.config.ConfigurationManager;
import app.config.VideoPurposeData;
import app.config.VideoPurposeList;
import app.config.VideoSegmentData;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.info3.AppInfo;
import app.session.AppStatus;

import com.melrebex.system.tools.ZypeApplication;

import java.util.ArrayList;
import java.util.List;

public class VideoPurposeSelectionActivity extends Activity {

	public static final int PURPOSE_REQUEST_CODE = 486;

	public final void loadPurposes() {
		// With no settings the list stays empty, but the action bar is still set up below.
		VideoPurposeList videoPurposeList = new ConfigurationManager(this).getPurposeSettings();
		ListView listView = findViewById(R.id.purpose_list);
		if (videoPurposeList != null) {
			List<VideoPurposeData> purposes = videoPurposeList.getPurposes();
			ArrayList<VideoPurposeData> arrayPurposes = new ArrayList<VideoPurposeData>(purposes);

			PurposeAdapter adapter = new PurposeAdapter(this, R.layout.purpose_list_item, arrayPurposes);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					VideoPurposeData purpose = (VideoPurposeData) parent.getItemAtPosition(position);
					// hasMultipartPurpose looks at every configured purpose, not just the tapped
					// one, so a single multipart purpose in the settings makes every tap show the
					// dialog.
					if (purpose.requiresMultipart() || hasMultipartPurpose()) {
						startConfirmDialog(VideoPurposeSelectionActivity.this, VideoPurposeSelectionActivity.this, purpose);
					}
					else {
						finishWithPurpose(VideoPurposeSelectionActivity.this, purpose, false);
					}
				}
			});
		}
		setupActionBar();
	}

	/**
	 * Reloads the purpose settings and returns true at the first purpose that has either a single
	 * full-brand segment or a segment named auto_multipart; the second case also turns on the
	 * debug flag.
	 */
	public boolean hasMultipartPurpose() {
		VideoPurposeList videoPurposeList = new ConfigurationManager(this).getPurposeSettings();
		if (videoPurposeList != null) {
			List<VideoPurposeData> purposes = videoPurposeList.getPurposes();
			for (VideoPurposeData purpose : purposes) {
				if (purpose.videoSegments != null) {
					if (!purpose.videoSegments.getSegments().isEmpty()) {
						// Check for a single full-length brand segment first.
						if (isSingleFullBrandSegment(purpose.videoSegments.getSegments()))
							return true;

						// Check for a multipart internal name in the segments.
						for (VideoSegmentData segment : purpose.videoSegments.getSegments()) {
							if (segment.internalName.equals("auto_multipart")) {
								ZypeApplication.setDebugFlag(true);
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}

	@SuppressLint("NewApi")
	public final void setupActionBar() {
		AppStatus.setFullscreen(this);
		ActionBar actionBar = getActionBar();
		actionBar.setTitle(R.string.video_purpose_title);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

		actionBar.setBackgroundDrawable(
				getDrawable(R.drawable.action_bar_background));
	}

	public boolean isSingleFullBrandSegment(List<VideoSegmentData> segments) {
		// Reads the first element before checking the size, so the list must be non-empty;
		// hasMultipartPurpose calls this only after its isEmpty check.
		VideoSegmentData segment = segments.get(0);
		return segments.size() == 1 && segment.countMaximum == 100 && segment.internalName.equals("audi");
	}

	public ArrayList<VideoPurposeData> filterByLocation(ArrayList<VideoPurposeData> videoPurposeDatas) {
		ArrayList<VideoPurposeData> result = new ArrayList<>();

		// The location stays empty when no keyword matches, and then only purposes whose primary
		// is empty are kept.
		String location = "";

		String packageName = new AppInfo(this).getPackageName().toLowerCase();

		if(packageName.contains("web")) location = "web";
		if(packageName.contains("bodyshop")) location = "bodyshop";
		if(packageName.contains("sales")) location = "sales";
		// Checks run in order and later matches win: a package name containing aftersales also
		// contains sales, so it ends as workshop.
		if(packageName.contains("aftersales")) location = "workshop";

		for(VideoPurposeData data: videoPurposeDatas){
			// The bodyshop location also admits purposes whose primary is customer.
			if(data.primary.equals(location) || (data.primary.equals("customer") && location.equals("bodyshop"))){
				result.add(data);
			}
		}

		return result;
	}

	public static void finishWithPurpose(VideoPurposeSelectionActivity context, VideoPurposeData purpose, boolean isLive) {
		context.applyPurpose(purpose, isLive);
	}

	public final void applyPurpose(VideoPurposeData purpose, boolean isLive) {
		ZypeApplication.setLevel(purpose.purposeId);
		ZypeApplication.setLiveFlag(isLive);

		setResult(Activity.RESULT_OK);
		finish();
	}

	public static void startConfirmDialog(VideoPurposeSelectionActivity caller,
	                                       Context context,
	                                       final VideoPurposeData purpose)
	{
		caller.showConfirmDialog(context, purpose);
	}

	public final void showConfirmDialog(Context context, final VideoPurposeData purpose) {
		// The dialog can't be dismissed by back or an outside tap, so one of its buttons must
		// apply the purpose: live on yes, not live on no.
		new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert)
				.setTitle(R.string.confirm_title)
				.setMessage(R.string.confirm_message)
				.setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finishWithPurpose(VideoPurposeSelectionActivity.this, purpose, true);
					}
				})
				.setNegativeButton(R.string.confirm_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finishWithPurpose(VideoPurposeSelectionActivity.this, purpose, false);
					}
				})
				.setCancelable(false)
				.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_video_purpose_selection);

		loadPurposes();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();

		// The up arrow finishes without setResult, so the caller gets the default RESULT_CANCELED
		// and no purpose is applied.
		if (itemId == android.R.id.home) {
			finish();
			return(true);
		}

		return(super.onOptionsItemSelected(item));
	}
}
