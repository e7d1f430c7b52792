package com.melrebex.ui.interior360;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * Shown after an approved interior 360 capture: tells the user to leave the camera's Wi-Fi and go
 * back to the usual network; its button closes it.
 */
public class InteriorDisconnectActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.interiorDisconnect);

        findViewById(AppResources.IdRes.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
