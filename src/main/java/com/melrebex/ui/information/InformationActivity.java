/*
 * Shows information pages in a ViewPager with one action bar tab per fragment, and keeps tab and
 * page selection in step both ways. onCreate reads the developer flag from the general settings
 * and passes it to the pager adapter, which supplies the fragments. It then registers a page
 * listener and builds the tabs.
 */
package com.melrebex.ui.information;

import app.config.ConfigurationManager;
import app.config.ServerConfig;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.info2.InfoFragment;
import app.info2.InformationPagerAdapter;

@SuppressLint("NewApi")
public class InformationActivity extends FragmentActivity implements ActionBar.TabListener {

/**
 * Assigned in onCreate before setupTabs runs, because onTabSelected reads it.
 */
public ViewPager viewPager;


// - Actionbar
// ---

public final void hideStatusBar() {
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
}

public final void setupTabs(final InformationPagerAdapter pager) {
	hideStatusBar();
	final ActionBar actionBar = getActionBar();
	actionBar.setTitle(R.string.y4);
	actionBar.setHomeButtonEnabled(false);
	actionBar.setDisplayHomeAsUpEnabled(true);
	actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	actionBar.setBackgroundDrawable(getDrawable(R.drawable.I0));

	// One tab is made per fragment, in array order, so a tab's position equals its page index.
	final InfoFragment[] fragments = pager.fragments;
	for (final InfoFragment fragment : fragments) {
		final ActionBar.Tab tab = actionBar.newTab();
		tab.setText(fragment.getTitle(this));
		tab.setTabListener(this);
		actionBar.addTab(tab);
	}
}

// - Tabs
// --

@Override public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction transaction) { }
@Override public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction transaction) { }

@Override public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction transaction) {
	// Selecting a tab moves the pager to the matching page.
	viewPager.setCurrentItem(tab.getPosition());
}

// - Activity
// --

@Override public void onCreate(final Bundle savedInstanceState) {

	super.onCreate(savedInstanceState);
	setContentView(R.layout.I);

	final ServerConfig serverConfig = new ConfigurationManager(this).getGeneralSettings();
	viewPager = findViewById(R.id.K1);
	final InformationPagerAdapter pager = new InformationPagerAdapter(getSupportFragmentManager(), serverConfig.developer);
	viewPager.setAdapter(pager);
	// Swiping to a page selects the tab at the same position, the reverse of onTabSelected.
	viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
		@Override public void onPageSelected(final int position) {
			getActionBar().setSelectedNavigationItem(position);
		}});
	setupTabs(pager);
}

@Override
public boolean onOptionsItemSelected(final MenuItem item) {
	switch (item.getItemId()) {
		case android.R.id.home:
			// The up arrow behaves the same as the back key.
			onBackPressed();
			return true;
		default:
			return super.onOptionsItemSelected(item);
	}
}

}
