/*
 * Shows camera settings as swipeable pages with matching action bar tabs, and keeps the two in
 * sync both ways. onCreate loads the layout and attaches a pager adapter built on the support
 * fragment manager. It then registers a page listener and calls setupTabs, which goes full screen
 * and adds one tab per adapter fragment. Selecting a tab moves the pager to the same index, and
 * swiping the pager selects the same tab index, so tab order must match the adapter's page order.
 * The up arrow acts as a back press.
 */
package com.melrebex.ui.camera;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import ui.camera.CameraSettingsPagerAdapter;
import app.info2.InfoFragment;

/******************************************************************
---- Custom Tab Activity.
******************************************************************/
@SuppressLint("NewApi")
public class CameraSettingsActivity extends FragmentActivity implements ActionBar.TabListener {

	//******************************************************************
	// ---- Internals
	public ViewPager viewPager;

	//***************************************************************************
	// ---- Methods
    public final void enableFullscreen() {				// Enable full screen.
    	// Hides the status bar for this window; setupTabs calls it before it configures the action
    	// bar.
    	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
    			WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Configures the action bar for tab navigation and adds one tab per entry in
     * adapter.fragments, in list order. Each tab is titled by its fragment and reports back to
     * this activity.
     */
    public final void setupTabs(final CameraSettingsPagerAdapter adapter) {
		enableFullscreen();

		final ActionBar actionBar = getActionBar();
		actionBar.setTitle(AppResources.string.camera_settings_title);
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Tab mode is what lets setSelectedNavigationItem, called on page swipes, pick a tab by
		// index.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// Adding Tabs
		for(InfoFragment fragment : adapter.fragments) {
			// Tab position N is later used as pager page N. An empty fragments list gives no tabs,
			// and an order that differs from the adapter's pages would show the wrong page.
			actionBar.addTab(actionBar.newTab().setText(fragment.getTitle(this)).setTabListener(this));
		}
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) { }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Forwards tab clicks to the pager by index.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Initilization
		this.setContentView(AppResources.layout.activity_camera_settings);
		// Assigned before setupTabs runs, because adding tabs can fire onTabSelected, which reads
		// viewPager.
		viewPager = findViewById(AppResources.id.camera_settings_pager);

		// The adapter receives this activity as well as the fragment manager; its fragments list
		// also drives the tab titles in setupTabs.
		final CameraSettingsPagerAdapter adapter = new CameraSettingsPagerAdapter(getSupportFragmentManager(), this);
		viewPager.setAdapter(adapter);

		// Listeneing to page changes
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			// A swipe selects the matching tab, and the resulting onTabSelected sets the pager to
			// the page it is already on.
			@Override
			public void onPageSelected(int position) {
				// When swiping between Tabs.
				getActionBar().setSelectedNavigationItem(position);
			}
	    });

		// Runs last so the pager and its listener exist before any tab is created.
		setupTabs(adapter);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int iId = item.getItemId();
		// The home arrow, shown because of setDisplayHomeAsUpEnabled, is handled as a back press;
		// other items get the default handling.
		if (iId == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
