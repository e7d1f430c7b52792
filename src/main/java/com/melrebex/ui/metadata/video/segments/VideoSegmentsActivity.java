/*
 * Shows a list of video segments that arrive as a JSON string extra, and appends the segment count
 * to the action bar title. onCreate parses the extra into segmentsConfig before it sets the
 * layout, then init builds the action bar and the list. A missing, empty or unparsable payload, or
 * one with no segments, leaves segmentsConfig null, so the title gets no count and the list gets
 * no adapter. Back and the action bar up arrow both just finish.
 */
package com.melrebex.ui.metadata.video.segments;

import app.config.VideoSegmentList;

import adapter.HotspotSpinnerAdapter;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.melrebex.ui.metadata.R;

import com.melrebex.diagnostics.AppLog;

@SuppressLint("NewApi")
public class VideoSegmentsActivity
    extends FragmentActivity
{
    // CONSTANTS

    public static final String EXTRA_SEGMENTS_JSON = "video_segments_json_data";

    // DATA
    
    public boolean hasSegments = false;
    /**
     * Stays null unless the extra parsed into at least one segment; setupActionBar and setupList
     * test it to decide whether to add a count and an adapter.
     */
    public VideoSegmentList segmentsConfig = null;

    // FRAGMENT EVENTS
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if((extras != null) && (extras.containsKey(EXTRA_SEGMENTS_JSON)))
            {
                String json = extras.getString(EXTRA_SEGMENTS_JSON);
                // A null or empty string skips parsing entirely, so the screen opens with an empty
                // list.
                if((json != null) && (!json.isEmpty()))
                {
                    String.format("VideoSegmentsActivity :: onCreate :: json:[%s]", json);

                    segmentsConfig = new VideoSegmentList(json);
                    // A payload that parses but holds no segments is treated the same as no
                    // payload.
                    if(segmentsConfig.getSegments().isEmpty())
                        segmentsConfig = null;
                }
            }

        }
        catch (Exception e)
        {
            // Parse errors are only logged so the screen still opens; if the constructor throws,
            // segmentsConfig stays null.
            AppLog.logException(e, false);
        }        

        // setup UX
        setContentView(R.layout.activity_video_segments);
        // init must run after setContentView because setupList looks up the list view in this
        // layout.
        init();
    }

    public final ListView getListView()
    {
        return findViewById(R.id.video_segments_list);        
    }

    public void setFullscreen()
    {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);        
    }
    
    public void init()
    {
        try
        {
            if(segmentsConfig == null)
                AppLog.error("VideoSegmentsActivity :: init :: no video segments to show.");

            setupActionBar();
            setupList();
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }
    
    @SuppressLint("DefaultLocale")
    public void setupActionBar()
    {
        setFullscreen();

        ActionBar actionBar = getActionBar();

        actionBar.setTitle(R.string.str_actionbar_title_video_segments);
        actionBar.setBackgroundDrawable(getDrawable(R.drawable.actionbar_background));
        
        if(segmentsConfig != null)
        {
            int count = segmentsConfig.getSegments().size();
            // Appends the count in parentheses to the resource title, e.g. a title of "Segments"
            // with 3 segments becomes "Segments (3)".
            actionBar.setTitle(String.format("%s (%d)", actionBar.getTitle(), Integer.valueOf(count)));
        }

            
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    public void setupList()
    {
        if(segmentsConfig != null)
        {
            HotspotSpinnerAdapter adapter = new HotspotSpinnerAdapter(this, R.layout.video_segment_list_item, segmentsConfig.getSegments());
            getListView().setAdapter(adapter);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        event.toString();
        // Back closes this screen directly instead of going through the default handling; other
        // keys go to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if(item.getItemId() != android.R.id.home)
            return super.onOptionsItemSelected(item);

        finish();
        return true;
    }
}
