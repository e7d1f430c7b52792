/*
 * Base list screen for notification requests; its two concrete modes are chosen by configureMode.
 * While resumed, startRefreshLoop runs a thread that refreshes configuration once and then calls
 * refreshRequests every five seconds. Each call starts another thread that, under loadLock,
 * reloads requests from the update data, hashes the raw JSON and, when the hash changed, formats
 * new requests and publishes the list. A change then posts a UI update that rebuilds the adapter
 * and lets the subclass redraw its action bar buttons. onResume sets and onPause clears the flags
 * that stop both the loop and loading, and search text filters the adapter.
 */
package com.melrebex.ui.request;

import app.config.ConfigurationManager;
import app.ui.adapter.RequestQueueAdapter;
import app.util.Checksum;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.FragmentActivity;

import com.melrebex.diagnostics.AppLog;

import java.util.List;

import notification.NotificationList;
import notification.NotificationRequest;
import notification.NotificationStore;

@SuppressLint("NewApi")
abstract public class RequestsActivity extends FragmentActivity
                                    implements SearchView.OnQueryTextListener {
    /**
     * Shared between the UI thread and background threads, hence volatile. resumed gates
     * loadRequests, refreshRunning ends the refresh loop and shouldPrepareRequests allows
     * formatting. viewerMode is set by configureMode and passed to formatRequest and the adapter.
     */
    public volatile boolean resumed = true,
                   refreshRunning = true,
                   shouldPrepareRequests = true,
                   viewerMode = false;

    public RequestQueueAdapter   requestsAdapter = null;
    /**
     * Replaced as a whole by loadRequests and read by updateRequestList on the UI thread.
     */
    public volatile List<NotificationRequest> requests = null;
    /**
     * Generation counter. Each startRefreshLoop increments it, so an older loop thread sees a
     * mismatch and exits after at most one sleep, and repeated onResume calls leave only the
     * newest loop polling.
     */
    private volatile int refreshLoopId = 0;
    /**
     * Holds loadRequests and the hash comparison together, because refreshRequests threads can
     * overlap.
     */
    private final Object loadLock = new Object();
    /**
     * Hashes of the last two update-data JSON strings; a null dataHash or two different values
     * mean the list must be published. recognizedText holds the latest recognition result, which
     * onResume applies as the search query.
     */
    public String  previousDataHash = null,
                   dataHash = null,
                   recognizedText = null;

    public Button recognitionPreviewButton;

    public MenuItem searchMenuItem;
    public SearchView searchView;

    //-------------
    // life cycle
    //-------------

    public final synchronized void startRefreshLoop(final Activity activity) {
        // The id taken before the thread starts ties that thread to one generation.
        final int loopId = ++refreshLoopId;
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // fetch configuration
                    if (refreshRunning) {
                        // refreshRunning is checked before the configuration refresh, so a thread
                        // started just before onPause does no work.
                        if (activity != null) {
                            // Configuration is refreshed once per loop, before the first request
                            // poll.
                            ConfigurationManager configManager = new ConfigurationManager(activity);

                            // initial data fetch
                            configManager.refreshConfiguration();

                            // run 'infinite' loop
                            try {
                                // Each pass starts one refreshRequests thread and then sleeps 5000
                                // ms, so polling happens about every five seconds. The condition
                                // is rechecked after refreshing, which skips the sleep once the
                                // loop is paused or superseded.
                                while (refreshRunning && loopId == refreshLoopId) {
                                    // fetch data
                                    refreshRequests();

                                    // make the task sleep
                                    if (refreshRunning && loopId == refreshLoopId) {
                                        Thread.sleep(5000); // sleep 5 seconds
                                    }
                                    else {
                                        break;
                                    }
                                }
                            }
                            catch (InterruptedException intExpt) {
                                // An interrupt ends the loop and is only logged.
                                AppLog.logException(intExpt, false);
                            }
                            catch (Exception expt) {
                                AppLog.logException(expt, false);
                            }
                        }
                    }
                }
            }).start();
        }
        catch (Exception expt) {
            AppLog.logException(expt, false);
        }
    }

    /**
     * Returns at once; loading runs on a new thread so that loadRequests stays off the UI thread.
     */
    public final synchronized void refreshRequests() {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final boolean dataChanged;
                        // Loading and comparing under one lock keeps two overlapping refresh
                        // threads from mixing one load's hashes with another's.
                        synchronized (loadLock) {
                            loadRequests();

                            // update UI if any new data came
                            dataChanged = dataHash == null || dataHash != null && !dataHash.equals(previousDataHash);
                        }
                        if (dataChanged) {
                            // update UI
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hideEmptyState();
                                    setupActionBarButtons();
                                }
                            });
                        }
                    }
                    catch (Exception expt) {
                        AppLog.logException(expt, false);
                    }
                }
            }).start();
        }
        catch (Exception expt) {
            AppLog.logException(expt, false);
        }
    }

    /**
     * Rebuilds the list from requests and hides the empty placeholder that onCreate made visible.
     */
    public final synchronized void hideEmptyState() {
        try {
            updateRequestList();
            FrameLayout emptyRequestsContainer = findViewById(R.id.empty_requests_container);

            if (emptyRequestsContainer != null) {
                emptyRequestsContainer.setVisibility(View.GONE);
            }
        }
        catch (Exception expt) {
            AppLog.logException(expt, false);
        }
    }

    public void applyFilter(String value) {
        // the adapter exists only after the requests were loaded
        if (requestsAdapter != null) {
            requestsAdapter.getFilter().filter(value);
        }
    }

    /**
     * Filters on submit; each subclass's onQueryTextChange also filters as the text changes.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        applyFilter(query);
        return true;
    }

    public final ListView getListView() {
        return findViewById(R.id.requests_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load layout
        setContentView(R.layout.requests_activity);
        setupRecognitionButton();
        try {
            // configure 'actionbar', buttons, etc.
            setupActionBar();

            // configure the list mode (viewer or select)
            configureMode();

            // The placeholder shows until the first changed load calls hideEmptyState.
            // refreshRequests below loads at once, and the periodic loop starts in onResume.
            FrameLayout emptyContainerView = findViewById(R.id.empty_requests_container);

            if (emptyContainerView != null) {
                emptyContainerView.setVisibility(View.VISIBLE);
            }

            // refresh request
            refreshRequests();
        } catch (Exception expt) {
            AppLog.logException(expt, false);
        }
    }

    @Override
    public void onResume() {
        // Both flags are set before the loop starts, because the new thread checks refreshRunning
        // first and loadRequests returns early while resumed is false.
        this.resumed = true;
        refreshRunning = true;

        startRefreshLoop(this);

        String.format("RequestsActivity :: onResume :: runningLoadRequestsDataTask:[%b]", this.resumed);

        super.onResume();

        // Once the options menu exists, the search item is expanded and the last recognized text
        // is submitted as the query, which filters through onQueryTextSubmit.
        if (searchView != null) {
            searchMenuItem.expandActionView();
            searchView.setQuery(recognizedText, true);
        }

    }

    @Override
    public void onPause() {
        // Clearing both flags stops the loop at its next check and makes pending loads return
        // without loading.
        this.resumed = false;
        refreshRunning = false;

        String.format("RequestsActivity :: onPause :: runningLoadRequestsDataTask:[%b]", refreshRunning);

        super.onPause();
    }


    /**
     * Mode hooks: configureMode sets viewerMode during onCreate before the first load; the other
     * three define navigation.
     */
    public abstract void configureMode();
    public abstract void closeScreen();
    public abstract void openRequest(final NotificationRequest request);
    public abstract void openRecorder();

    public void setFullscreen() {
        // .:. hide window controls / enable fullscreen mode
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setupActionBar() {
        setFullscreen();

        ActionBar actionBar = getActionBar();
        actionBar.setTitle(R.string.requests_title);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setBackgroundDrawable(this.getDrawable(R.drawable.action_bar_background));
    }

    /**
     * Called on the UI thread after each changed load, so subclasses can reflect the current
     * requests.
     */
    public abstract void setupActionBarButtons();

    /**
     * Opens the recognition preview for a result; request code 9446 must match the check in
     * onActivityResult.
     */
    public void setupRecognitionButton() {
        recognitionPreviewButton = findViewById(R.id.recognition_preview_button);
        recognitionPreviewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent activityIntent = new Intent();
                activityIntent.setClassName(RequestsActivity.this, "com.melrebex.ui.activity.CitNowPlatesRecognitionPreviewActivity");
                startActivityForResult(activityIntent, 9446);

            }
        });
    }

    public void setRecognizedText(String text) {
        recognizedText = text;
    }

    /**
     * Only the textRecognitionResult extra is used. It is stored, and onResume, which runs after
     * returning, applies it as the search query.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9446 && data != null) {
            if (data.getExtras() == null) {
                return;
            }
            if (data.hasExtra("textRecognitionResult")) {
                setRecognizedText(data.getExtras().getString("textRecognitionResult"));
            }
        }
    }

    /**
     * Does nothing while requests is null. Otherwise it builds a new adapter over the current list
     * on every call, so a filter set on the previous adapter does not carry over.
     */
    public void updateRequestList() {
        if (requests != null) {
            requestsAdapter = new RequestQueueAdapter(this, R.layout.request_list_item, requests, viewerMode);
            getListView().setAdapter(requestsAdapter);
            getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent,
                                        View view,
                                        int position,
                                        long id) {
                    // position indexes the adapter, so a filtered list opens the item shown at
                    // that row.
                    try {
                        // open the selected request
                        openRequest(requestsAdapter.getItem(position));
                    }
                    catch (Exception expt) {
                        AppLog.logException(expt, false);
                    }
                }
            });
        }
    }


    /**
     * Fetches the update data, converts it to requests and shifts the hashes, then gives requests
     * without a payload their display labels through formatRequest. refreshRequests calls it under
     * loadLock.
     */
    @SuppressLint("DefaultLocale")
    public void loadRequests() {
        try {
            if (!this.resumed) {
                return;
            }

            ConfigurationManager configManager = new ConfigurationManager(RequestsActivity.this);
            NotificationStore notificationStore = new NotificationStore(RequestsActivity.this);
            final NotificationList notifications = configManager.getUpdateData();
            // Starts from the current list, so a load without update data keeps the same list.
            List<NotificationRequest> loadedRequests = this.requests;

            if (notifications != null) {
                loadedRequests = notificationStore.getRequests(notifications);

                // compute the checksum of the data
                if (notifications.json != null) {
                    // previousDataHash moves only when new JSON arrives, so two loads of identical
                    // JSON leave both hashes equal and skip preparing and publishing.
                    this.previousDataHash = this.dataHash;
                    this.dataHash = Checksum.compute(notifications.json);
                }
            }

            // Preparation runs only for changed data and skips requests that already have a
            // payload. resumed is rechecked per request, so a pause stops formatting early;
            // viewerMode selects detail mode in formatRequest.
            if (this.shouldPrepareRequests && this.resumed && this.dataHash != null && !this.dataHash.equals(this.previousDataHash)) {
                String.valueOf(loadedRequests.size());

                // extract video-taker & purpose information
                for (NotificationRequest request : loadedRequests) {
                    String.valueOf(request.requestId);

                    if (request.payload == null && this.resumed) {
                        RequestViewActivity.formatRequest(request, this.getBaseContext(), this.viewerMode);
                    }
                }
            }

            // The list is published only once prepared, when the UI will rebuild from it.
            if (this.dataHash == null || !this.dataHash.equals(this.previousDataHash)) {
                this.requests = loadedRequests;
            }
        }
        catch (Exception expt) {
            AppLog.logException(expt, false);
        }
    }

    // NOTE: using the FragmentActivity#onCreateOptionsMenu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // inflate top menu
        MenuInflater menuInflater = getMenuInflater();
        // Inflates the menu that holds the search and record items handled in
        // onOptionsItemSelected.
        menuInflater.inflate(R.menu.requests_menu, menu);

        // init search view
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Search item and view are kept in fields so onResume can expand the search and apply
        // recognized text; this activity receives the query callbacks.
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setOnQueryTextListener(this);

        return true;
    }

    /**
     * Back closes through closeScreen and still falls through to the default handler. Volume down
     * and key code 80 are consumed. Volume up, camera and enter are consumed on ACTION_DOWN.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String eventStr = event.toString();

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeScreen();
        }

        // consume the skip keys
        else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == 80) {
            return true;
        }

        // consume the record keys
        else if (
                event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_CAMERA ||
                                keyCode == KeyEvent.KEYCODE_ENTER)) {
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The record item reaches openRecorder, which each mode defines.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                closeScreen();
                return true;
            case R.id.action_record:
                openRecorder();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
