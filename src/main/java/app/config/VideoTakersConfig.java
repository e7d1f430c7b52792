/*
 * Parses a JSON array of video taker objects into VideoTakerData entries and keeps them sorted by
 * displayOrder. The constructor stores the text and passes the parsed array to parseTakers. Null
 * or empty text leaves json null and the list empty.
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

public class VideoTakersConfig {
	// public
    public String json = null;
	public List<VideoTakerData> takers = new ArrayList<VideoTakerData>();

    // --- bootstrap ---
    // post-json constructor
    @SuppressLint("NewApi")
    public VideoTakersConfig(String json) {
        if (json != null && !json.isEmpty())
        {
            try {
                this.json = json;

                JSONArray array = new JSONArray(this.json);
                parseTakers(array);
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
        }
    }
	
	// public
    public List<VideoTakerData> getTakers() {
    	return takers;
    }

    // public
	public final void parseTakers (JSONArray array) {
        if (array != null)
        {
            try
            {
                int count = array.length();
                JSONObject item;
                for (int i = 0; i < count; ++i)
                {
                    // An element that is not an object throws, which stops the loop and skips the
                    // sort, leaving the earlier entries in parse order.
                    item = (JSONObject) array.get(i);
                    if (item == null)
                        continue;

                	// Entries are appended to the existing list, so a second parseTakers call adds
                	// entries rather than replacing them.
                	takers.add( new VideoTakerData(item) );
                }

                // sort list by displayOrder
                sortAscending();
            }
            catch (Exception ex)
            {
                AppLog.logException(ex, false);
            }
        }
	}

    //------ public methods ----
    // sort
    public void sortAscending() {
        sortTakers(true);
    }

    public void sortDescending() {
        sortTakers(false);
    }

    /**
     * Sorts in place by displayOrder with a stable sort, so takers with equal order keep their
     * parse order. A taker whose display_order was missing carries -1 and sorts first in ascending
     * order.
     */
    public final void sortTakers(final boolean ascending) {
        try {
            if (takers != null)
                Collections.sort(takers, new Comparator<VideoTakerData>() {
                    // order by displayOrder
                    @Override
                    public int compare(VideoTakerData a, VideoTakerData b) {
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
