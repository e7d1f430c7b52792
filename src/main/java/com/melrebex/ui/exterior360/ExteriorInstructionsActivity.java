package com.melrebex.ui.exterior360;

import android.os.Bundle;
import android.view.View;

/**
 * How to record the exterior 360 video, shown before the recording (CitNowExteriorInstructions).
 * The close button reports RESULT_OK, so the recording starts; back and the action bar's close
 * report RESULT_CANCELED.
 */
public class ExteriorInstructionsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.exterior_instructions);
        setupActionBar(getString(R.string.title_exterior_instructions), false);
        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
