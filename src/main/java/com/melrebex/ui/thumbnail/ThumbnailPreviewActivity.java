/*
 * Shows one image file full screen and lets the user confirm or cancel it, reporting the choice to
 * the screen that started it. onCreate reads the hotspot flag and the image path from extras and
 * decodes the file if it exists. In hotspot mode, confirm returns the launching intent with the
 * path under "hotspotPath". Otherwise it starts a PhotoUploadTask and waits for onSaveComplete to
 * set the result and finish. Cancel always finishes with RESULT_CANCELED.
 */
package com.melrebex.ui.thumbnail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import java.io.File;

import upload.ThumbnailSaveListener;

import upload.PhotoUploadTask;

public class ThumbnailPreviewActivity extends Activity implements ThumbnailSaveListener {

    // CONSTANTS
    public static final String EXTRA_THUMBNAIL_TAG = "thumbnail_extras_tag";


    // VARIABLES
    public ImageButton confirmButton;
    public ImageButton cancelButton;
    public ImageView thumbnailView;
    public boolean isHotspot = false;

    public String thumbnailPath;


    // METHODS
    public static void requestSave(ThumbnailPreviewActivity activity) {
        activity.saveThumbnail();
    }

    /**
     * Callback from the save task: RESULT_OK only when the save succeeded, RESULT_CANCELED
     * otherwise, and the screen closes either way.
     */
    @Override
    public void onSaveComplete(boolean saved) {
        setResult(saved ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    public final void saveThumbnail() {
        PhotoUploadTask task = new PhotoUploadTask(thumbnailPath);
        // The listener is attached before execute so the task's completion can reach
        // onSaveComplete on this activity.
        task.thumbnailSaveListener = this;
        task.execute();
    }

    public void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public final void setupListeners() {

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hotspot images are not saved here; the path goes back to the picker, which
                // copies the file itself.
                if (isHotspot) {
                    Intent activity = getIntent();
                    activity.putExtra("hotspotPath", thumbnailPath);
                    setResult(RESULT_OK, activity);
                    finish();
                } else {
                    saveThumbnail();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

    }

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.Layout_ThumbnailPreviewActivity);

        thumbnailView = findViewById(R.id.Id_thumbnailImage);
        confirmButton = findViewById(R.id.Id_confirmButton);
        cancelButton = findViewById(R.id.Id_cancelButton);

        hideStatusBar();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("isHotspot")) {
                isHotspot = extras.getBoolean("isHotspot");
            }
            if (extras.containsKey(EXTRA_THUMBNAIL_TAG)) {
                thumbnailPath = extras.getString(EXTRA_THUMBNAIL_TAG);
                // The image is drawn only when a path was given and the file exists. BitmapFactory
                // returns null for an undecodable file, which leaves the view empty.
                if (thumbnailPath != null) {
                    File file = new File(thumbnailPath);
                    if (file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        thumbnailView.setImageBitmap(bitmap);
                    }
                }
            }
        }

        // Listeners are set after the views are found, since both buttons are referenced inside
        // them.
        setupListeners();

    }

}
