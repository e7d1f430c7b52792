/*
 * Shows a welcome screen and reports its outcome to the caller through setResult. The accept
 * button, accept link, accept menu item and back key all give RESULT_OK, and only the cancel
 * button gives RESULT_CANCELED. onCreate delegates to setup, which sets the layout, title bar,
 * heading and button handlers. onResume fills in the version text and rebinds the accept link.
 * Callers start it for a result with REQUEST_CODE.
 */
package com.melrebex.ui.settings;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.core.AnalyticsLogger;
import com.melrebex.diagnostics.AppLog;

/**
 * The welcome screen Activity.
 */
public class WelcomeActivity extends Activity {

    // *******************************************************************************
    // Public functionality
    // *******************************************************************************

    public static final int REQUEST_CODE = 15066588;
    /**
     * Set only in onCreateOptionsMenu. accept() dereferences it, so accept relies on the options
     * menu having been created first.
     */
    public MenuItem acceptItem;

    /**
     * Sets up the welcome screen.
     * @param savedInstanceState
     */

    @SuppressLint("NewApi")
    public void setup(Bundle savedInstanceState) {

        // setup calls super.onCreate itself, so onCreate must call setup and must not call
        // super.onCreate as well.
        super.onCreate(savedInstanceState);

        AnalyticsLogger.init(this.getApplicationContext());

        setContentView(R.layout.welcome);

        // A failure while building the title, heading or buttons is logged, and the screen keeps
        // whatever had been configured so far.
        try {

            Resources resources = getResources();

            String appName = resources.getString(R.string.appName);
            String titleSuffix = resources.getString(R.string.titleSuffix);

            // The title joins the two strings with a dash; for example "App - Welcome".
            String titleText = String.format("%s - %s", appName, titleSuffix);

            this.setTitleBar(titleText);

            showHeading();
            bindButtons();

            // onResume sets the same listener again, so the link works whether or not this step
            // completed.
            View acceptLink = findViewById(R.id.acceptLink);
            acceptLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    accept();
                }
            });
        }
        catch (Exception error) {
            AppLog.logException(error, false);
        }
    }

    public final void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Sets up the main window title bar.
     * @param titleText
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    public final void setTitleBar(String titleText) {

        // Hides the status bar before the action bar is styled, so both happen together when the
        // title is set.
        hideStatusBar();

        ActionBar actionBar = this.getActionBar();
        actionBar.setTitle(titleText);

        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        actionBar.setBackgroundDrawable(getDrawable(R.drawable.title_bar_background));
    }

    /**
     * Configures the on-screen buttons.
     */
    public void bindButtons() {

        try {

            Button cancelButton = findViewById(R.id.cancelButton);
            // Cancel is the only path that reports RESULT_CANCELED.
            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // Cancel the welcome screen.
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                    catch (Exception error) {
                        AppLog.logException(error, false);
                    }
                }
            });

            Button acceptButton = findViewById(R.id.acceptButton);
            acceptButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // Accept the welcome screen.
                        setResult(RESULT_OK);
                        finish();
                    }
                    catch (Exception error) {
                        AppLog.logException(error, false);
                    }
                }
            });
        }
        catch (Exception error) {
            AppLog.logException(error, false);
        }
    }

    public void showHeading() {

        ((TextView)findViewById(R.id.messageText)).setText(R.string.welcomeHeading);
    }

    public void showVersion() {

        try {
            // Reads versionName from the package manager. If the package lookup fails, the stack
            // trace is printed and the version text stays unchanged.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView)findViewById(R.id.versionText)).setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void accept() {
        // The accept menu item is hidden before the activity reports RESULT_OK and finishes.
        acceptItem.setVisible(false);

        setResult(RESULT_OK);
        finish();
    }

    // *******************************************************************************
    // Overrides
    // *******************************************************************************

    /**
     * Creates the activity.
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        this.setup(savedInstanceState);
    }

    /**
     * Creates a menu in the action bar.
     * @param menu
     * @return if successful or not
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.welcomeMenu, menu);

        // Saves the menu item for accept() to hide later.
        acceptItem = menu.findItem(R.id.acceptMenuItem);
        acceptItem.setVisible(true);

        return true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    /**
     * Exits on the back button.
     * @param keyCode - the code pressed
     * @param event - additional event info
     * @return true if the event was consumed
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back counts as acceptance and returns RESULT_OK, the same as the accept button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles menu button clicks.
     * @param item - The menu item.
     * @return true if the menu item was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();

        if (itemId == R.id.acceptMenuItem) {
            // The menu item goes through the same accept() path as the link.
            accept();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Resumes the activity
     */
    @Override
    public void onResume() {

        AnalyticsLogger.init(this.getApplicationContext());

        // The version text is refreshed on every resume, not only on creation.
        showVersion();

        View acceptLink = findViewById(R.id.acceptLink);
        acceptLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });

        // This must be the last line in the method:
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
