/*
 * Lets the user confirm or edit the folder where photos go, then starts PhotoTakingActivity with
 * that folder. On each resume it computes the app's external files directory and binds the views,
 * which prefills the text field with it. The confirm button passes whatever text is in the field,
 * edited or not, under the "absolutePath" extra.
 */
package com.melrebex.camera2.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import java.io.File;

public class PhotoSettingsActivity extends Activity {
    public EditText pathField;

    public ImageButton confirmButton;

    public String storageDirectory;

    public final void bindViews() {
        pathField = findViewById(PhotoResourceIds.id.path_field);
        pathField.setText(storageDirectory);

        confirmButton = findViewById(PhotoResourceIds.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTakingPhoto();
            }
        });
    }

    /**
     * Returns the app-specific external files directory with a trailing "/" so a file name can be
     * appended directly. If getExternalFilesDir returns null, for example when shared storage is
     * unavailable, it returns an empty string instead.
     */
    public final String getStorageDirectory(Context context) {
        File path = context.getExternalFilesDir(null);

        String directory = "";
        if (path != null) {
            directory = path.getAbsolutePath() + "/";
        }

        return directory;
    }

    public final void startTakingPhoto() {
        Intent onReady = new Intent(PhotoSettingsActivity.this, PhotoTakingActivity.class);
        // The field's current text is sent, not storageDirectory, so any edit the user made is
        // what PhotoTakingActivity receives.
        onReady.putExtra("absolutePath", pathField.getText().toString());
        startActivity(onReady);
    }

    @Override
    public void onBackPressed() {this.finish();}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(PhotoResourceIds.layout.activity_photo_settings);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This must run before bindViews, which copies storageDirectory into the text field.
        storageDirectory = getStorageDirectory(this);
        bindViews();
    }
}
