/*
 * Base for fragment activities whose subclasses supply release, refresh, view setup, loading,
 * playback and back navigation. Both the action bar's up button and the hardware back key end in
 * navigateBack.
 */
package com.melrebex.ui.metadata;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

@SuppressLint("NewApi")
public abstract class BaseActivity extends FragmentActivity
{
    public boolean fullscreen = false;

    public abstract void releaseResources();

    public abstract void refreshState();

    public abstract void refreshContent();

    public abstract void initViews();

    public abstract void loadData();

    public abstract void startPlayback();

    public abstract void navigateBack();

    public void setFullscreen() {

        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
    }

    public void setupActionBar() {

        setFullscreen();

        // Needs a theme with a framework action bar, because getActionBar returns null otherwise.
        ActionBar actionBar = getActionBar();

        actionBar.setTitle( AppResources.Strings.actionBarTitle );

        actionBar.setHomeButtonEnabled( false );
        // The up arrow is shown while the home button stays disabled. Taps on the arrow reach
        // onOptionsItemSelected as android.R.id.home.
        actionBar.setDisplayHomeAsUpEnabled( true );
        actionBar.setNavigationMode( ActionBar.NAVIGATION_MODE_STANDARD );

        actionBar.setBackgroundDrawable( getDrawable( AppResources.Drawables.actionBarBackground ) );
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        switch ( item.getItemId() ) {

            case android.R.id.home: {

                navigateBack();

                return true;
            }
            default: return super.onOptionsItemSelected( item );
        }
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {

        event.toString();

        // The back key is consumed here, so navigateBack replaces the default back handling
        // entirely.
        if ( keyCode == KeyEvent.KEYCODE_BACK ) {

            navigateBack();

            return true;
        }

        return super.onKeyDown( keyCode, event );
    }
}
