/*
 * Shows one guideline's HTML instructions and moves on to the media library when the next button
 * is tapped. The guideline arrives serialized as a string extra and is rebuilt in onCreate;
 * without it the screen closes at once. Back and the home item both go through goBack, which
 * returns to the selection screen only when more than one guideline file is downloaded and
 * otherwise offers the exit dialog. In request mode the back key does nothing.
 */
package com.melrebex.ui.shotlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import app.download.DownloadManager;
import app.guideline.Guideline;
import res.IdRes;
import res.LayoutRes;

import java.io.File;
import java.util.ArrayList;

public class GuidelineInstructionsActivity extends BaseActivity
{
    public TextView descriptionView;
    public ImageButton nextButton;
    public Guideline guideline;

    /**
     * Returns false only when the download directory holds two or more guideline files; a null
     * listing, zero files or exactly one file all give true. Example: two matching files parse to
     * a list of size 2, so skip becomes false.
     */
    public final boolean shouldSkipSelection()
    {
        File[] fileList = DownloadManager.listDownloadFiles(this);
        boolean skip = true;

        if (fileList != null)
        {
            ArrayList<Guideline> guidelines = GuidelineSelectionActivity.parseGuidelines(fileList);

            if (guidelines != null && !guidelines.isEmpty())
            {
                if (guidelines.size() > 1)
                    skip = false;
            }
        }

        return skip;
    }

    public final void goBack()
    {
        // With several guidelines the selection screen is restarted, since it was finished when
        // this screen opened.
        if (!shouldSkipSelection())
        {
            Intent intent = new Intent();
            intent.setClassName(GuidelineInstructionsActivity.this, "com.melrebex.ui.activity.CitNowGuidelineSelectionActivity");
            startActivity(intent);
            finish();
        }
        else
        {
            // There is no selection screen to return to, so offer to exit instead.
            showExitDialog();
        }
    }

    @Override
    public void onBackPressed()
    {
        if (isRequest)
        {
            // NOTE: in request mode the back button is ignored
            return;
        }
        // Outside request mode, back takes the same route as the home item.
        goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.instructionsLayout);

        descriptionView = findViewById(IdRes.instructionsText);
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            // guideline is only set when this extra is present; without it the screen closes
            // before setupActionBar below.
            if (extras.containsKey("guideline_extras_tag"))
            {
                String extrasTag = extras.getString("guideline_extras_tag");
                // The extra holds the string form of a Guideline, the same form the other screens
                // produce with toString.
                guideline = new Guideline(extrasTag);

                if (guideline.instructions != null && guideline.instructions.isEmpty() == false)
                    descriptionView.setText(Html.fromHtml(guideline.instructions));
            }

            // isRequest is read before setupActionBar below, so the up arrow is already hidden
            // when the bar is built in request mode.
            if (extras.containsKey("isRequest"))
                isRequest = extras.getBoolean("isRequest");
        }
        if (guideline == null)
        {
            finish();
            return;
        }
        setupActionBar(guideline.displayName);

        nextButton = findViewById(IdRes.mediaLibraryButton);
        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                intent.setClassName(GuidelineInstructionsActivity.this, "com.melrebex.ui.activity.CitNowMediaLibraryActivity");
                // The guideline is passed on in its string form, and this screen finishes so back
                // from the media library does not return here.
                intent.putExtra("guideline_extras_tag", guideline.toString());
                startActivity(intent);
                finish();
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Overrides the base behaviour, which would always show the exit dialog, with the
                // selection-or-exit choice of goBack.
                goBack();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
