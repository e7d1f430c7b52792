/*
 * Extracts frames from a video whose path arrives as an intent extra, showing each new frame and a
 * progress count out of totalFrames. A VideoProcessor is created and given this activity as its
 * listener on the first onResume, reports through onFrameReady and onComplete, and is cancelled in
 * onDestroy. When extraction completes, the activity finishes with RESULT_OK and its starting
 * intent.
 */
package com.melrebex.ui.exterior360;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import video.processing.ShotlistUploadTask;
import video.processing.VideoProcessor;

import java.util.Locale;

public class ExtractingPreviewActivity extends BaseActivity implements ShotlistUploadTask {

    public int extractedFrames = 0;
    /**
     * Fixed at 60 and used only in the progress text; the processor itself is never told this
     * count.
     */
    public int totalFrames = 60;
    public ImageView previewView;
    public TextView progressText;
    public VideoProcessor frameExtractor;
    /**
     * Keeps a later onResume from starting a second extraction.
     */
    public boolean extractionStarted = false;
    public String videoFilePath = null;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_extracting_preview);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setupActionBar(getString(R.string.title_exterior_360));
        previewView = findViewById(R.id.preview_image);
        progressText = findViewById(R.id.progress_text);
        // Shows 0 of 60 before any frame arrives.
        updateProgressText();

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("video_file_path")) {
            videoFilePath = extras.getString("video_file_path");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The processor is created and given the video and listener on the first resume only,
        // so the reference that onDestroy cancels is the one doing the extraction.
        if ((videoFilePath != null) && !extractionStarted) {
            extractionStarted = true;
            frameExtractor = new VideoProcessor(this);
            frameExtractor.setListener(this);
            frameExtractor.setVideoPath(videoFilePath);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The processor is null if no video path was given, so there is nothing to cancel.
        if (frameExtractor != null) {
            frameExtractor.cancel();
        }
    }

    @Override
    public void onFrameReady(String frameFile) {
        // A null frame file is ignored and does not advance the count.
        if (frameFile != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(frameFile);
            // decodeFile returns null for an unreadable file, so the size is logged only when decoded.
            if (bitmap != null) {
                Log.e("image update", Integer.toString(bitmap.getAllocationByteCount())+" :: "+frameFile); //debug
            }
            // A file that fails to decode clears the preview but is still counted as extracted.
            previewView.setImageBitmap(bitmap);
            extractedFrames++;
            updateProgressText();
        }
    }

    @Override
    public void onComplete() {
        Intent intent = getIntent();
        if (intent.hasExtra("CITNOW_VIDEO_RECORDER_RESULT")) {
            intent.putExtra("CITNOW_VIDEO_RECORDER_RESULT", intent.getExtras().getString("CITNOW_VIDEO_RECORDER_RESULT"));
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Replaces the standard title with a custom view; its close button opens showExitDialog
     * instead of leaving directly.
     */
    public void setupActionBar(String caption) {
        setFullscreen();
        ActionBar actionBar = getActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setBackgroundDrawable(this.getDrawable(R.drawable.action_bar_background));
        View cView = LayoutInflater.from(this).inflate(R.layout.action_bar_custom, null);
        actionBar.setCustomView(cView);
        actionBar.setDisplayShowCustomEnabled(true);
        ((TextView) cView.findViewById(R.id.action_bar_title)).setText(caption);
        cView.findViewById(R.id.action_bar_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                showExitDialog();
            }
        });
    }

    public final void updateProgressText() {
        // For example, after 12 frames the format receives 12 and 60.
        progressText.setText(String.format(Locale.ENGLISH, getString(R.string.extracting_progress_format), extractedFrames, totalFrames));
    }
}
