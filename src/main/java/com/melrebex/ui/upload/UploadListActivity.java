/*
 * Screen that lists stored uploads and offers clear and retry buttons, reading items from an
 * UploadStore that each call opens and closes. onCreate sets the layout, wires the buttons, builds
 * the adapter, starts a background poll and then reads preferences; subclasses change the screen
 * by overriding inflateLayout and refreshList. The poll thread reloads items every second and
 * passes the count to the UI thread. The UI thread rebuilds the list when the count changes and
 * otherwise only notifies the adapter. The running flag and the adapter field are shared with that
 * thread, and onDestroy clears both to stop it.
 */
package com.melrebex.ui.upload;

import adapters.ActionsController;
import ui.upload.CompactUploadAdapter;
import ui.upload.UploadAdapter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.melrebex.system.tools.ZypeApplication;

import app.config.ConfigurationManager;

import com.melrebex.diagnostics.AppLog;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.session.AppStatus;

import app.upload.UploadItem;
import app.upload.UploadStore;

public class UploadListActivity extends Activity implements ActionsController
{
    /**
     * Read by the poll loop on its own thread; onDestroy sets it false to end the loop.
     */
    public boolean running = true;
    public ArrayAdapter adapter = null;
    /**
     * Stays true unless the preferences hold the toggle key, in which case the stored value wins.
     */
    public boolean v6FeatureEnabled = true;
    public Handler handler = new Handler();
    /**
     * Posted ten seconds after a retry press to restore the retry button's idle label and enable
     * it.
     */
    public Runnable retryRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            showRetryIdle();
        }
    };

    /**
     * Opens a new store on each call and always closes it; if the read fails, the error is logged
     * and an empty array is returned. Synchronized on the activity, so calls from the poll thread
     * and from the UI thread run one at a time.
     */
    public synchronized UploadItem[] loadUploads()
    {
        List<UploadItem> uploads = new ArrayList<>();

        UploadStore store = new UploadStore(getApplicationContext());
        try
        {
            store.open();
            uploads = store.getAllItems();
        }
        catch(SQLException | android.database.SQLException e)
        {
            AppLog.logException(e, false);
        }
        finally
        {
            store.close();
        }

        UploadItem[] output = new UploadItem[uploads.size()];
        uploads.toArray(output);

        return output;
    }

    /**
     * Returns 0 when the store cannot be read, the same result as an empty store.
     */
    public final synchronized int countUploads()
    {
        int count = 0;
        UploadStore store = new UploadStore(getApplicationContext());
        try
        {
            store.open();
            count = store.getCount();
        }
        catch(SQLException | android.database.SQLException e)
        {
            AppLog.logException(e, false);
        }
        finally
        {
            store.close();
        }

        return count;
    }

    public final synchronized void syncApplication()
    {
        ((ZypeApplication) getApplication()).onConfigLoaded();
    }

    public final void showRetrying()
    {
        Button retryButton = findViewById(R.id.retryButtonId);
        retryButton.setText("Retrying...");
        retryButton.setEnabled(false);
    }

    public final void showRetryIdle()
    {
        Button retryButton = findViewById(R.id.retryButtonId);
        retryButton.setText(getString(R.string.retryIdleLabel));
        retryButton.setEnabled(true);
    }

    public synchronized void showClearDialog()
    {
        // Cancel has no listener and only dismisses the dialog.
        AlertDialog.Builder builder =  new AlertDialog.Builder(this);
        builder.setMessage(R.string.clearMessage)
            .setCancelable(true)
            .setNegativeButton(R.string.cancelLabel, null)
            .setPositiveButton(R.string.clearLabel, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int id)
                {
                    UploadStore store = new UploadStore(getApplicationContext());
                    try
                    {
                        store.open();
                        store.deleteAll();
                    }
                    catch(SQLException | android.database.SQLException e)
                    {
                        AppLog.logException(e, false);
                    }
                    finally
                    {
                        store.close();
                        // Runs in finally, so the list and the button states are rebuilt even when
                        // the delete fails.
                        refreshList();
                    }
                }
            });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    public void loadPreferences()
    {
        new ConfigurationManager(this);
        SharedPreferences prefs = getSharedPreferences(getResources().getString(R.string.preferencesName), Activity.MODE_PRIVATE);
        prefs.edit();

        // Checking contains first keeps the true default when the key was never written;
        // getBoolean's false default is never reached here.
        if(prefs.contains("feature_toggle_v6"))
            v6FeatureEnabled = prefs.getBoolean("feature_toggle_v6", false);
    }

    @Override
    public void setActionsEnabled(boolean enabled)
    {
        // Both actions share one switch, and callers enable them only while the list has items.
        findViewById(R.id.retryButtonId).setEnabled(enabled);
        findViewById(R.id.clearButtonId).setEnabled(enabled);
    }

    public final void bindButtons()
    {
        Button clearButton = findViewById(R.id.clearButtonId);
        clearButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showClearDialog();
            }
        });

        Button retryButton = findViewById(R.id.retryButtonId);
        retryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The button goes disabled with a busy label, and the idle label comes back after
                // 10 * 1000 ms = 10 seconds on a timer, not on the sync's result. Only after both
                // steps is the sync started.
                showRetrying();
                handler.postDelayed(retryRunnable, 10 * 1000);
                syncApplication();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs outside the try so the views exist for the steps below. An exception in any step
        // skips the later ones, so a failure before loadPreferences leaves the V6 flag at its true
        // default.
        inflateLayout();

        try
        {
            bindButtons();
            refreshList();
            // The poll starts before loadPreferences, so its first passes may still see the
            // default flag.
            startPolling();
            setupActionBar();
            loadPreferences();
        }
        catch(Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    public void inflateLayout()
    {
        setContentView(R.layout.list_layout);
    }

    @Override
    public void onDestroy()
    {
        // The poll loop sees false after its current sleep and exits; the null adapter makes any
        // pass before that skip its work.
        running = false;
        adapter = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        event.toString();
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // Back closes this screen directly instead of passing the key on.
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch(item.getItemId())
        {
        case android.R.id.home:
            // The action bar shows an up arrow, and pressing it closes the screen.
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        ((ZypeApplication) getApplication()).onConfigFailed();
    }

    public ListView getListView()
    {
        return findViewById(R.id.listViewId);
    }

    /**
     * Builds a fresh adapter over a new snapshot of the store each time instead of updating the
     * old one, then sets the actions from its item count.
     */
    public void refreshList()
    {
        UploadItem[] uploads = loadUploads();
        this.adapter = new UploadAdapter(this, R.layout.upload_item_layout, uploads);

        ListView list = getListView();
        list.setAdapter(this.adapter);

        setActionsEnabled(this.adapter.getCount() > 0);
    }

    /**
     * Checks for null because onDestroy clears the adapter; exceptions are logged instead of
     * reaching the UI thread.
     */
    public final void notifyAdapterChanged()
    {
        try
        {
            if(this.adapter != null)
            {
                this.adapter.notifyDataSetChanged();
            }
        }
        catch(Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    public final void startPolling()
    {
        try
        {
            UploadPollTask task = new UploadPollTask(this);
            // The poll loops until onDestroy, so it gets a thread of its own instead of the
            // serial executor that the app's other tasks share.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        catch(Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    @SuppressLint("NewApi")
    public final void setupActionBar()
    {
        AppStatus.setFullscreen(this);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(R.string.actionBarTitle);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setBackgroundDrawable(this.getDrawable(R.drawable.actionBarBackground));
    }

    @SuppressLint("NewApi")
    public class UploadPollTask extends AsyncTask<Void, Integer, Void>
    {
        /**
         * Told to enable or disable the actions whenever the item count changes.
         */
        public ActionsController listener;
        /**
         * Starts at -1 so the first update, even one with zero items, always rebuilds the list.
         */
        public int lastCount = -1;

        public UploadPollTask(ActionsController listener)
        {
            this.listener = listener;
        }

        @Override
        public Void doInBackground(Void... params)
        {
            // Each pass reloads from the store, pushes the items into the current adapter when the
            // V6 flag is set, and reports the count, then sleeps one second. Any exception, an
            // interrupt included, is logged and skips the rest of that pass, its sleep too, and
            // the loop goes on while running is true.
            while(running)
            {
                try
                {
                    if (adapter != null)
                    {
                        UploadItem[] updated = loadUploads();
                        if(adapter.equals(updated) == false)
                        {
                            if(v6FeatureEnabled)
                            {
                                // The V6 screen's adapter is a CompactUploadAdapter.
                                if(adapter instanceof CompactUploadAdapter)
                                    ((CompactUploadAdapter) adapter).setItems(updated);
                                else
                                    ((UploadAdapter) adapter).setItems(updated);
                            }
                            // Delivers the item count to onProgressUpdate on the UI thread.
                            publishProgress(updated.length);
                        }
                    }
                    Thread.sleep(1000);
                }
                catch(InterruptedException e)
                {
                    AppLog.logException(e, false);
                }
                catch(Exception e)
                {
                    AppLog.logException(e, false);
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress)
        {
            // Compares counts only: going from 3 items to 2 rebuilds the list and resets the
            // actions, while 3 to 3 just notifies the existing adapter.
            if(lastCount != progress[0])
            {
                refreshList();
                lastCount = progress[0];
                listener.setActionsEnabled(lastCount > 0);
            }
            else
                notifyAdapterChanged();
        }
    }
}
