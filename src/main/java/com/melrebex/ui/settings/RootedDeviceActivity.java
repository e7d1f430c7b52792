/*
 * Shows the rooted-device message on the main layout and swallows the back button, so this screen
 * cannot be dismissed with back.
 */
package com.melrebex.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

public class RootedDeviceActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        ((TextView)findViewById(R.id.messageText)).setText(
                getString(R.string.rootedMessage));
    }

    @Override
    public void onBackPressed() {
        // disable back button so the user can't hide the message
    }
}
