/*
 * Shows a JSON configuration passed in the launching intent's "config" extra, re-serialised with
 * two-space indentation into the viewer_config layout's text view. When the extra is absent
 * nothing is set. When it does not parse as a JSON object, the error is logged and the text view
 * keeps its layout content.
 */
package com.melrebex.ui.home;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrebex.diagnostics.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigActivity extends Activity {
    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.viewer_config);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null && bundle.containsKey("config")) {
            String config = bundle.getString("config");

            try {
                JSONObject object = new JSONObject(config);
                TextView text = findViewById(R.id.config_text);
                final String configStr = object.toString(2);
                text.setText(configStr);
            } catch (JSONException err) {
                AppLog.logException(err, false);
            }

        }
    }
}
