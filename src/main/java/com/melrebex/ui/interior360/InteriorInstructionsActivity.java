/*
 * Shows a screen listing eight numbered interior-capture instructions and tells the calling
 * activity how the user left it. Tapping the close button returns RESULT_OK, while the back key
 * and the action bar home item both return RESULT_CANCELED through one shared method.
 */
package com.melrebex.ui.interior360;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class InteriorInstructionsActivity extends BaseActivity {

    public TextView instructionsText;
    public ImageButton closeButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(AppResources.LayoutIds.activityInteriorInstructions);
        setupActionBar(getString(AppResources.StringIds.interiorInstructionsTitle));

        instructionsText = ((TextView) findViewById(AppResources.IdRes.instructionsText));
        // Builds lines of the form "1. text"; step 8 has no trailing newline, so the text ends
        // without an empty line.
        String instructionsString = "1. " + getString(AppResources.StringIds.instructionStep1) + "\n";
        instructionsString += "2. " + getString(AppResources.StringIds.instructionStep2) + "\n";
        instructionsString += "3. " + getString(AppResources.StringIds.instructionStep3) + "\n";
        instructionsString += "4. " + getString(AppResources.StringIds.instructionStep4) + "\n";
        instructionsString += "5. " + getString(AppResources.StringIds.instructionStep5) + "\n";
        instructionsString += "6. " + getString(AppResources.StringIds.instructionStep6) + "\n";
        instructionsString += "7. " + getString(AppResources.StringIds.instructionStep7) + "\n";
        instructionsString += "8. " + getString(AppResources.StringIds.instructionStep8);
        instructionsText.setText(instructionsString);

        closeButton = ((ImageButton) findViewById(AppResources.IdRes.closeButton));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before finish() so the caller receives OK.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Shared by back and home, so both exits report the same cancelled result.
     */
    public final void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancelAndFinish();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        // Only the home item is handled here; every other item goes to the superclass.
        if (id == android.R.id.home) {
            cancelAndFinish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
