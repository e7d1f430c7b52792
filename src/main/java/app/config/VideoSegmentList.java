/*
 * Parses a JSON array of segment objects into VideoSegmentData entries kept sorted by
 * displayOrder. Both constructors pass the parsed array to parseSegments, which appends the
 * entries and then sorts them ascending. The second constructor sets flagged first, so every
 * parsed entry is marked selected. A parse failure is logged and leaves whatever entries were
 * added before the error, unsorted.
 */
package app.config;

import android.annotation.SuppressLint;

import com.melrebex.diagnostics.AppLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoSegmentList {
    // public
    public String json = null;
    public List<VideoSegmentData> segments = new ArrayList<VideoSegmentData>();
    /**
     * Has an effect only if set before parseSegments runs; the second constructor assigns it
     * before parsing.
     */
    public boolean flagged = false;

    // public
    public final void parseSegments (JSONArray array) {
        if (array != null)
        {
            try
            {
                int count = array.length();
                JSONObject item;
                for (int i = 0; i < count; ++i)
                {
                    // Each element is cast to JSONObject. An element that is not an object throws,
                    // which ends the loop and skips the sort.
                    item = (JSONObject) array.get(i);
                    if (item == null)
                        continue;

                    VideoSegmentData data = new VideoSegmentData(item);
                    if (flagged)
                        data.select();

                    // Entries are appended to the existing list, so calling parseSegments again
                    // adds duplicates rather than replacing the list.
                    segments.add(data);
                }

                // sort list
                sortAscending();
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
        }
    }

    //--- bootstrap 1 ---
    // post-json constructor
    @SuppressLint("NewApi")
    public VideoSegmentList(String json) {
        // Null or empty text leaves json null and the list empty.
        if (json != null && !json.isEmpty())
        {
            try
            {
                this.json = json;

                JSONArray array = new JSONArray(this.json);
                parseSegments(array);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);

                AppLog.error("ConfigurationDataVideoSegments :: incorrect json array: " + json);
            }
        }
    }

    //--- bootstrap 2 --
    // post-json constructor
    public VideoSegmentList(String json, boolean flag) {
        // Has no null or empty check, so such text goes straight to the JSONArray parser, and any
        // error is logged.
        try
        {
            this.json = json;
            flagged = flag;

            JSONArray array = new JSONArray(this.json);
            parseSegments(array);
        }
        catch (Exception ex)
        {
            AppLog.logException(ex, false);

            AppLog.error("ConfigurationDataVideoSegments :: incorrect json array: " + json);
        }
    }

    // public
    public List<VideoSegmentData> getSegments() {
        return segments;
    }

    //------ public methods ----
    // get count of segments
    public int getCount() {
        // Returns the list size, which is 0 for an empty list.
        int length = 0;

        try
        {
            if (segments.isEmpty() == false)
                length = segments.size();
        }
        catch (Exception ex)
        {
            AppLog.logException(ex, false);

            length = -1; // in case of the exception
        }

        return length;
    }

    // sort
    public void sortAscending() {
        sortSegments(true);
    }

    public void sortDescending() {
        sortSegments(false);
    }

    /**
     * Sorts in place by displayOrder. Collections.sort is stable, so segments with equal
     * displayOrder keep their parse order.
     */
    public final void sortSegments(final boolean ascending) {
        try {
            if (segments != null)
                Collections.sort(segments, new Comparator<VideoSegmentData>() {
                    // order by displayOrder
                    @Override
                    public int compare(VideoSegmentData a, VideoSegmentData b) {
                        if (ascending)
                            return Integer.valueOf(a.displayOrder).compareTo(b.displayOrder);
                        else
                            return Integer.valueOf(b.displayOrder).compareTo(a.displayOrder);
                    }
                });
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
    }
}
