/*
 * Shows a captured image for review before it is kept or retaken. onCreate reads the file path
 * from the "absoluteFilePath" intent extra. Each onResume binds the buttons and, half a second
 * later on the UI thread, decodes the file and scales the preview to fit the screen. The retake
 * button deletes the file and opens PhotoSettingsActivity only if the deletion succeeds, while the
 * save button just shows a toast naming the path. filePath must already be set by onCreate,
 * because both deletion and preview build a File from it.
 */
package com.melrebex.camera2.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class ConfirmationActivity extends Activity {
    public ImageButton retakeButton;
    public ImageButton saveButton;

    public ImageView previewImage;

    public String filePath;

    public final void bindViews() {
        retakeButton = findViewById(PhotoResourceIds.id.retake_button);
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation depends on delete's result, so if the file is missing or cannot be
                // removed the user stays on this screen with no message.
                if (deleteVideoFile()) openSettings();
            }
        });

        saveButton = findViewById(PhotoResourceIds.id.save_button);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ConfirmationActivity.this, "Video saved: " + filePath, Toast.LENGTH_LONG).show();
            }
        });

        previewImage = findViewById(PhotoResourceIds.id.preview_image);
    }

    public final boolean deleteVideoFile() {

        File f = new File(filePath);

        // File.delete reports failure by returning false rather than throwing, and that boolean is
        // what the retake handler checks.
        return (f.delete());
    }

    public final void openSettings() {
        startActivity(new Intent(ConfirmationActivity.this, PhotoSettingsActivity.class));
    }

    public final void displayPreview() {
        // set preview photo scaled to the screen
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int maxHeight = metrics.heightPixels;
        int maxWidth = metrics.widthPixels;

        File file = new File(filePath);
        if(file.exists()){ // Preview selected image
            // decodeFile returns null for an unreadable image, in which case no preview is shown.
            Bitmap bmp = BitmapFactory.decodeFile(filePath);
            if (bmp == null) return;
            // Each ratio says how far the image must scale to fill that screen dimension. For
            // example, a 1080x1920 screen and a 4000x3000 image give 1920/3000 = 0.64 and
            // 1080/4000 = 0.27.
            float heightRatio = ((float)maxHeight) / bmp.getHeight();
            float widthRatio = ((float)maxWidth) / bmp.getWidth();

            // Taking the smaller ratio, 0.27 in that example, keeps the whole image on screen in
            // both directions.
            float minRatio = Math.min(heightRatio, widthRatio);
            // These calls scale the ImageView itself about its pivot, not the bitmap, so the
            // view's laid-out size still affects the final size.
            previewImage.setScaleX(minRatio);
            previewImage.setScaleY(minRatio);
            previewImage.setImageBitmap(bmp);
        }
        else{
            // This toast appears when no file exists at filePath, and no preview is set.
            Toast.makeText(this, "NOPe", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PhotoResourceIds.layout.activity_confirmation);

        Intent intent = getIntent();
        // The path becomes null if the extra was not supplied, and the File constructors used
        // later do not accept null.
        filePath = intent.getStringExtra("absoluteFilePath");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Views are looked up and listeners reattached on every resume, so each return to this
        // screen repeats the binding.
        bindViews();

        try
        {
            // display the preview image after a short delay
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The wait runs on a background thread so the UI thread is not blocked.
                        // displayPreview touches views, so it is posted back with runOnUiThread.
                        Thread.sleep(500);
                        runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                displayPreview();
                            }
                        });
                    }
                    catch(InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
}
