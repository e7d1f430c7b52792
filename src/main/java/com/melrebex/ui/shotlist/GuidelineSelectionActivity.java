/*
 * Lists the downloaded guidelines for the user to pick from and opens the instructions for the
 * chosen one. onCreate first matches the stored notification request to the application's request
 * id; a video-only retake skips straight to the media library, and a request naming a guideline id
 * opens that guideline directly. loadGuidelines parses the guideline files, sorts them by display
 * order and enables each one only when all of its item files exist; with exactly one guideline
 * outside request mode, or with none, it moves on to the next screen itself. While any file is
 * missing, RefreshTask reloads in the background and rebuilds the adapter on the UI thread, and a
 * swipe reloads on demand. The list and adapter are shared by these paths, which synchronize on
 * the activity.
 */
package com.melrebex.ui.shotlist;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.config.ConfigurationManager;
import app.download.DownloadManager;
import app.guideline.Guideline;
import app.guideline.GuidelineItem;
import app.util.DateUtils;
import app.util.FileUtils;

import com.melrebex.system.tools.ZypeApplication;

import com.melrebex.diagnostics.AppLog;

import res.IdRes;
import res.LayoutRes;
import res.StringRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import notification.NotificationRequest;
import notification.NotificationStore;

public abstract class GuidelineSelectionActivity extends BaseActivity
{
    /**
     * Sorts ascending by displayOrder, using that field's own compareTo.
     */
    public class GuidelineComparator implements Comparator<Guideline>
    {
        @Override
        public int compare(Guideline left, Guideline right)
        {
            return left.displayOrder.compareTo(right.displayOrder);
        }
    }

    /**
     * Background poller that reloads guidelines until every item file is present or the task is
     * stopped.
     */
    public class RefreshTask extends AsyncTask<Void, Void, Void>
    {
        public boolean running = true;

        @Override
        public void onProgressUpdate(Void... values)
        {
            super.onProgressUpdate(values);

            synchronized (GuidelineSelectionActivity.this)
            {
                // This runs on the UI thread; a fresh adapter is built from the list the
                // background load has just replaced.
                adapter = new ShotlistAdapter(listView.getContext(), LayoutRes.itemLayout, guidelines);
                listView.invalidateViews();
                listView.setAdapter(adapter);
            }
        }

        @Override
        public Void doInBackground(Void... params)
        {
            // Each pass loads, waits refreshIntervalMs, then asks the UI thread to redraw.
            // Cancelling with interruption breaks the sleep; onDestroy clears running first, so
            // the loop ends after the exception is caught.
            while(running && !allFilesReady)
            {
                try
                {
                    loadGuidelines();
                    Thread.sleep(refreshIntervalMs);
                    publishProgress();
                }
                catch(InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }

    public final static String IMAGE_GUIDELINE_FILTER = "image_guideline";

    public final static String REQUEST_EXTRAS_TAG = "request_extras_tag";

    public ListView listView;
    public TextView dateView;
    public NotificationRequest selectedGuideline;
    public SwipeRefreshLayout swipeRefresh;

    public ArrayList<Guideline> guidelines;
    public ArrayAdapter<Guideline> adapter;

    public Handler handler = new Handler();
    public RefreshTask refreshTask;
    /**
     * Pause between background reloads, in milliseconds.
     */
    public int refreshIntervalMs = 1000;
    /**
     * Stays true only while every referenced item file has been found; RefreshTask polls only
     * while it is false.
     */
    public boolean allFilesReady = true;

    /**
     * Integer.MAX_VALUE means no request targets a particular guideline; it also decides whether
     * list taps are handled.
     */
    public int targetId = Integer.MAX_VALUE;
    public int selectedIndex = -1;

    public static void reloadGuidelines(GuidelineSelectionActivity activity)
    {
        activity.loadGuidelines();
    }

    /**
     * guideFiles must not be null, and both callers check for that first. Only names passing
     * isGuidelineFile are read; the result can be empty but is never null.
     */
    public static ArrayList<Guideline> parseGuidelines(File[] guideFiles)
    {
        ArrayList<Guideline> guidelines = new ArrayList<>();

        for (File file : guideFiles)
        {
            if (GuidelineSelectionActivity.isGuidelineFile(file))
            {
                String json = FileUtils.readFile(file, false);
                Guideline guideline = new Guideline(json, file.getAbsolutePath());
                guidelines.add(guideline);
            }
        }

        return guidelines;
    }

    public static boolean isGuidelineFile(File file)
    {
        // A substring test, so a file named like "a_image_guideline.json" matches wherever the
        // filter appears in the name.
        if (file.getName().contains(IMAGE_GUIDELINE_FILTER))
            return true;

        return false;
    }

    /**
     * Synchronized because it is called from the UI thread (onCreate, swipe refresh) and from
     * RefreshTask's background thread.
     */
    public final synchronized void loadGuidelines()
    {
        File[] guideFiles = DownloadManager.listDownloadFiles(this);

        if (guideFiles != null)
        {
            guidelines = new ArrayList<>();
            guidelines = parseGuidelines(guideFiles);
            Collections.sort(guidelines, new GuidelineComparator());
            String dir = DownloadManager.getDownloadDir(this);

            for (Guideline guideline : guidelines)
            {
                boolean fileDownloading = false;

                for (GuidelineItem item : guideline.items)
                {
                    // Items whose filename is null, the literal "null" or empty need no file and
                    // never mark a guideline as downloading.
                    if (item.filename != null && !item.filename.equals("null") && !item.filename.equals(""))
                    {
                        // The item path is the download directory string with the filename
                        // appended directly, so the directory string has to end in a separator.
                        File file = new File(dir + item.filename);
                        if (!file.exists())
                        {
                            fileDownloading = true;
                        }
                    }
                }
                // Folded in with AND, so one missing file in any guideline clears the shared flag.
                allFilesReady = allFilesReady && !fileDownloading;
                // Allow a guide to be selected if all the files are downloaded
                guideline.enabled = !fileDownloading;
            }
        }

        // This may run on the background thread; updateDateText posts its view change to the UI
        // thread.
        updateDateText();

        if (guidelines != null && !guidelines.isEmpty())
        {
            try
            {
                // If only 1 guide and not a request, then open its instructions directly
                if (guidelines.size() == 1 && !isRequest)
                {
                    Guideline guideline = guidelines.get(0);
                    Intent intent = new Intent();
                    intent.setClassName(GuidelineSelectionActivity.this, "com.melrebex.ui.activity.CitNowGuidelineInstructionsActivity");
                    intent.putExtra("isRequest", isRequest);
                    intent.putExtra("guideline_extras_tag", guideline.toString());
                    startActivity(intent);
                    finish();
                }
            }
            catch (Exception e)
            {
                AppLog.logException(e, false);
            }
        }
        else
        {
            // With no guidelines, a default Guideline is passed to the media library, and the list
            // is set to hold it so code after this call gets a non-null, non-empty list.
            Guideline guideline = new Guideline();
            guidelines = new ArrayList<>();
            guidelines.add(guideline);
            Intent intent = new Intent();
            intent.setClassName(GuidelineSelectionActivity.this, "com.melrebex.ui.activity.CitNowMediaLibraryActivity");
            intent.putExtra("isRequest", isRequest);
            intent.putExtra("guideline_extras_tag", guideline.toString());
            startActivity(intent);
            finish();
        }
    }

    public final void updateDateText()
    {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
        // Builds the label from the current time, passing the localized today and yesterday words
        // for formatRelativeDay to use.
        final String timeStampText = DateUtils.formatRelativeDay(cal, getBaseContext().getResources().getString(StringRes.todayLabel),
                getBaseContext().getResources().getString(StringRes.yesterdayLabel));
        final String updateText = getResources().getString(StringRes.lastUpdatedPrefix) + " " + timeStampText;

        // The text is computed on the calling thread, but the view is touched only on the UI
        // thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                dateView.setText(updateText);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.selectionLayout);

        /**
         * NOTE: look up the stored request matching the application's current request id
         * */
        swipeRefresh = findViewById(IdRes.swipeRefresh);

        ZypeApplication application = (ZypeApplication) getApplication();
        int requestId = application.getRequestId();

        ConfigurationManager configurationManager = new ConfigurationManager(this);

        NotificationStore tempStore = new NotificationStore(this);
        List<NotificationRequest> storedRequests = tempStore.getRequests(configurationManager.getUpdateData());

        //resolve the notification stored requests
        for (NotificationRequest requestEntry : storedRequests)
        {
            // The first stored request with the same id wins; with no match selectedGuideline
            // stays null and the screen runs as a plain list.
            if (requestEntry.requestId == requestId)
            {
                selectedGuideline = requestEntry;
                ZypeApplication.setLevel(selectedGuideline.videoPurposeId);
                break;
            }
        }

        // The literal string "null" is treated like a missing value, so such a request does not
        // enter request mode.
        if (selectedGuideline != null && selectedGuideline.requestAttributesJson != null && !selectedGuideline.requestAttributesJson.equals("null"))
        {
            this.isRequest = true;
            if (selectedGuideline.requestAttributes != null && selectedGuideline.requestAttributes.hasGuideline())
                targetId = selectedGuideline.requestAttributes.getGuideId();

            /**
             * NOTE: if the media type of the request is a non photo retake, video retake, then navigate to media library
             * and bypass the guidelines altogether.
             */
            if (selectedGuideline.requestAttributes != null && selectedGuideline.requestAttributes.isVideoRetake() && selectedGuideline.requestAttributes.isPhotoRetake() == false)
            {
                // Set before leaving so callers can tell the request was forwarded without showing
                // the list.
                requestLaunched = true;

                Intent intent = new Intent();
                intent.setClassName(GuidelineSelectionActivity.this, "com.melrebex.ui.activity.CitNowMediaLibraryActivity");
                intent.putExtra("isRequest", true);
                intent.putExtra(GuidelineSelectionActivity.REQUEST_EXTRAS_TAG, selectedGuideline.requestAttributes.toString());
                startActivity(intent);
                finish();
                return;
            }
        }

        // Initialize view elements
        listView = findViewById(IdRes.listView);
        dateView = findViewById(IdRes.dateView);

        // loadGuidelines may already have started another screen and called finish, yet onCreate
        // carries on to set up this one.
        loadGuidelines();
        // resort the parsed guides
        Collections.sort(guidelines, new GuidelineComparator());

        DownloadManager.getDownloadDir(this);
        adapter = new ShotlistAdapter(this, LayoutRes.itemLayout, guidelines);

        if(refreshTask == null)
            refreshTask = new RefreshTask();

        // An AsyncTask can execute only once; refreshTask is created fresh per activity instance.
        // It polls while a file is missing, so it gets a thread of its own instead of the serial
        // executor that the app's other tasks share.
        refreshTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // The adapter built above from the sorted list is attached only now, after the refresh
        // task has started.
        listView.setAdapter(adapter);

        /**
         * NOTE: handle any additional notification related actions
         */
        if (targetId != -4567 && targetId != Integer.MAX_VALUE && guidelines.isEmpty() == false)
        {
            Guideline findGuideline = null;
            for (Guideline guide : guidelines)
            {
                if (guide.id == targetId)
                {
                    findGuideline = guide;
                    break;
                }
            }

            if (findGuideline != null)
            {
                Intent intent = new Intent();
                intent.setClassName(GuidelineSelectionActivity.this, "com.melrebex.ui.activity.CitNowMediaLibraryActivity");
                intent.putExtra("isRequest", true);
                intent.putExtra("guideline_extras_tag", findGuideline.toString());
                intent.putExtra(GuidelineSelectionActivity.REQUEST_EXTRAS_TAG, selectedGuideline.requestAttributes.toString());
                startActivity(intent);
                finish();
            }
        }

        // List taps are handled only when no request targets a guideline, and a tap on a guideline
        // that is still downloading is ignored.
        if (targetId == Integer.MAX_VALUE)
        {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    Guideline item = (Guideline) parent.getItemAtPosition(position);
                    if (item.enabled)
                    {
                        Intent intent = new Intent();
                        intent.setClassName(GuidelineSelectionActivity.this, "com.melrebex.ui.activity.CitNowGuidelineInstructionsActivity");
                        intent.putExtra("guideline_extras_tag", item.toString());
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }

        setupActionBar(getResources().getString(StringRes.titleText));

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // Locking the activity keeps this rebuild from interleaving with a background load
                // or a progress update.
                synchronized (GuidelineSelectionActivity.this)
                {
                    reloadGuidelines(GuidelineSelectionActivity.this);
                    adapter = new ShotlistAdapter(swipeRefresh.getContext(), LayoutRes.itemLayout, guidelines);
                    listView.invalidateViews();
                    listView.setAdapter(adapter);
                }
                // Clears the spinner once the reload has finished on this thread.
                swipeRefresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        if(refreshTask != null)
        {
            // Clearing the flag before cancelling makes the polling loop exit instead of
            // continuing after the interrupted sleep.
            refreshTask.running = false;
            refreshTask.cancel(true);
        }
    }
}
