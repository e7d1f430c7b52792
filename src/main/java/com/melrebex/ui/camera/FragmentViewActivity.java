/*
 * Hosts one camera information fragment chosen by intent extras and titles the action bar after
 * it. The caller puts a FRAGMENT_KEY value naming one of four id extras, plus that extra itself
 * holding the camera id. onCreate builds the matching fragment, adds it to the container and
 * appends its title to any TITLE_KEY title. Missing extras or an unmatched key are logged and
 * leave the screen without a fragment. The activity finishes itself on every pause, so each visit
 * starts from a new intent.
 */
package com.melrebex.ui.camera;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import ui.camera.CameraHardwareFragment;
import ui.camera.CameraQualityProfilesFragment;
import ui.camera.CameraSettingsFragment;
import ui.camera.CameraSettingsInfoFragment;
import com.melrebex.diagnostics.AppLog;

import app.info2.InfoFragment;

/******************************************************************
---- Custom Fragment Activity.
******************************************************************/
@SuppressLint("NewApi")
public class FragmentViewActivity extends FragmentActivity {

	//***************************************************************************
	// ---- Constants
    public static final String TITLE_KEY = "fragment_view_activity_title";
    /**
     * Its value must equal the name of the id extra to use. For example, FRAGMENT_KEY =
     * fragment_camera_settings_camera_id, together with that extra set to 1, opens the settings
     * fragment for camera 1.
     */
    public static final String FRAGMENT_KEY = "fragment_view_activity_fragment";

	//***************************************************************************
	// ---- Methods
    public final void enableFullscreen() {				// Enable full screen.
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Goes full screen, then sets the title, an up arrow, standard tabless navigation and the
     * action bar background. The title may be null when no extras matched.
     */
    public final void setupActionBar(String title) {
		enableFullscreen();

		final ActionBar actionBar = getActionBar();
		actionBar.setTitle(title);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setBackgroundDrawable(getDrawable(AppResources.drawable.action_bar_background));
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initilization
		this.setContentView(AppResources.layout.activity_fragment_view);
		// Both stay null unless the extras below supply them; setupActionBar still runs with
		// whatever title results.
		InfoFragment fragment = null;
		String title = null;

		final Bundle cExtras = getIntent().getExtras();
		if(cExtras != null) {

			if(cExtras.containsKey( TITLE_KEY)) {
				title = cExtras.getString( TITLE_KEY);
			}

			// Each of the four checks tests the same FRAGMENT_KEY value against a different id
			// key, ignoring case, so at most one matches. The id extra itself must also be
			// present, or that check is skipped.
			if(cExtras.containsKey( FRAGMENT_KEY)
					&& cExtras.containsKey( "fragment_camera_information_camera_id")) {
				String fragmentId = cExtras.getString( FRAGMENT_KEY);
				if(fragmentId != null
						&& fragmentId.equalsIgnoreCase("fragment_camera_information_camera_id")) {
					// With TITLE_KEY set to Camera and a fragment title of Hardware, the title
					// becomes Camera - Hardware.
					fragment = new CameraHardwareFragment(this, cExtras.getInt("fragment_camera_information_camera_id"));
					// A missing title leaves only the fragment title, e.g. "<fragment title>".
					title = (title == null ? new StringBuilder() : new StringBuilder().append(title).append(" - ")).append(fragment.getTitle(this)).toString();
				}
			}

			if(cExtras.containsKey( FRAGMENT_KEY)
					&& cExtras.containsKey( "fragment_camera_quality_profiles_information_camera_id")) {
				String fragmentId = cExtras.getString( FRAGMENT_KEY);
				if(fragmentId != null
						&& fragmentId.equalsIgnoreCase("fragment_camera_quality_profiles_information_camera_id")) {
					fragment = new CameraQualityProfilesFragment(this, cExtras.getInt("fragment_camera_quality_profiles_information_camera_id"));
					title = (title == null ? new StringBuilder() : new StringBuilder().append(title).append(" - ")).append(fragment.getTitle(this)).toString();
				}
			}

			if(cExtras.containsKey( FRAGMENT_KEY)
					&& cExtras.containsKey( "fragment_camera_settings_camera_id")) {
				String fragmentId = cExtras.getString( FRAGMENT_KEY);
				if(fragmentId != null
						&& fragmentId.equalsIgnoreCase("fragment_camera_settings_camera_id")) {
					fragment = new CameraSettingsFragment(this, cExtras.getInt("fragment_camera_settings_camera_id"));
					title = (title == null ? new StringBuilder() : new StringBuilder().append(title).append(" - ")).append(fragment.getTitle(this)).toString();
				}
			}

			// This is the last check; with no match, fragment stays null and the error below is
			// logged.
			if(cExtras.containsKey( FRAGMENT_KEY)
					&& cExtras.containsKey( "fragment_camera_settings_info_camera_id")) {
				String fragmentId = cExtras.getString( FRAGMENT_KEY);
				if(fragmentId != null
						&& fragmentId.equalsIgnoreCase("fragment_camera_settings_info_camera_id")) {
					fragment = new CameraSettingsInfoFragment(this, cExtras.getInt("fragment_camera_settings_info_camera_id"));
					title = (title == null ? new StringBuilder() : new StringBuilder().append(title).append(" - ")).append(fragment.getTitle(this)).toString();
				}
			}
		} else {
			// Without extras, neither title nor fragment is set, so both errors are logged and the
			// action bar gets a null title.
			AppLog.error("FragmentViewActivity::onCreate :: ERROR no extras assigned!");
		}

		if(fragment != null) {
			// The fragment goes into fragment_view_container; commit schedules the add rather than
			// running it at once.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(AppResources.id.fragment_view_container, fragment); // fragment added to the content frame
			transaction.commit();
		} else {
			AppLog.error("FragmentViewActivity::onCreate :: ERROR no fragment defined!");
		}

		setupActionBar(title);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Finishing on pause means that leaving the screen, even briefly, ends it; coming back
		// requires starting it again with extras.
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int iId = item.getItemId();
		// Home (up) is treated as a back press; other menu items fall through to the default
		// handling.
		if (iId == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
