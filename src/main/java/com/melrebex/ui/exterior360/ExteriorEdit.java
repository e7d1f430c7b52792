package com.melrebex.ui.exterior360;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.build.TaggedValue;
import app.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Edit screen of the exterior 360 frames (CitNowExteriorEditActivity): a grid of the session's
 * frames where a tap includes or excludes a frame. Leaving the screen stores the choice in
 * frames.txt, an excluded frame as a commented line.
 */
public class ExteriorEdit extends BaseActivity {

    public static final String EXCLUDED_PREFIX = "#";

    public String sessionFolder;
    public TaggedValue[] frames;
    public FrameAdapter adapter;
    public ImageView previewView;
    public RecyclerView frameList;

    /**
     * Reads frames.txt of the folder ("file '<path>'" lines, excluded ones commented out); with no
     * list yet, the folder's frameNNN.jpg files, all included.
     */
    public static TaggedValue[] loadFrames(String sessionFolder) {
        List<TaggedValue> result = new ArrayList<TaggedValue>();
        File list = new File(sessionFolder, "frames.txt");
        if (list.exists()) {
            try {
                String text = new String(ExteriorPreviewActivity.readFileBytes(list), "UTF-8");
                for (String line : text.split("\n")) {
                    line = line.trim();
                    boolean excluded = line.startsWith(EXCLUDED_PREFIX);
                    if (excluded) line = line.substring(EXCLUDED_PREFIX.length());
                    if (!line.startsWith("file '") || !line.endsWith("'")) continue;
                    TaggedValue value = new TaggedValue(line.substring(6, line.length() - 1));
                    value.flag = excluded;
                    result.add(value);
                }
            } catch (IOException e) {
                com.melrebex.diagnostics.AppLog.logException(e, false);
            }
        } else {
            for (int i = 0; i < 1000; i++) {
                File frame = new File(ExteriorPreviewActivity.framePathIn(sessionFolder + "/frames.txt", i));
                if (!frame.exists()) break;
                result.add(new TaggedValue(frame.getAbsolutePath()));
            }
        }
        return result.toArray(new TaggedValue[0]);
    }

    public static void saveFrames(String sessionFolder, TaggedValue[] frames) {
        StringBuilder s = new StringBuilder();
        for (TaggedValue t : frames) {
            s.append(t.flag ? EXCLUDED_PREFIX : "").append(String.format(Locale.ENGLISH, "file '%s'\n", t.value));
        }
        FileUtils.writeFile(new File(sessionFolder, "frames.txt"), s.toString(), false);
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        sessionFolder = getIntent().getStringExtra("session_folder");
        frames = loadFrames(sessionFolder);
        previewView = new ImageView(this);
        frameList = new RecyclerView(this);
        frameList.setLayoutManager(new GridLayoutManager(this, 4));
        android.widget.LinearLayout layout = new android.widget.LinearLayout(this);
        layout.setOrientation(android.widget.LinearLayout.VERTICAL);
        layout.addView(previewView, new android.widget.LinearLayout.LayoutParams(-1, 0, 1f));
        layout.addView(frameList, new android.widget.LinearLayout.LayoutParams(-1, 0, 1f));
        setContentView(layout);
        setupActionBar(getString(R.string.title_exterior_360), false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.exterior_preview, menu);
        MenuItem doneItem = menu.findItem(R.id.action_edit);
        doneItem.setTitle(android.R.string.ok);
        adapter = new FrameAdapter(frames, previewView, doneItem);
        frameList.setAdapter(adapter);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_edit) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        saveFrames(sessionFolder, frames);
        setResult(RESULT_OK);
        finish();
    }
}
