/*
 * Shows a full-screen warning with a single call button, and the back key cannot leave it. Tapping
 * the button calls a fixed number when the CALL_PHONE permission is already granted. Otherwise, on
 * API 23 and above, the tap only asks for the permission. This class does not override
 * onRequestPermissionsResult, so the call starts only on a later tap after the user grants it.
 */
package com.melrebex.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class RootedDeviceActivity extends Activity {

    public Context activity;

    @Override
    public void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rooted_layout);

        activity = this;

        findViewById(R.id.call_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:+440000000000"));
                // Below API 23 there is no runtime request, so a tap without the permission does
                // nothing.
                if (ContextCompat.checkSelfPermission(RootedDeviceActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Call requestPermissions
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 123 is the request code that comes back with the permission result.
                        RootedDeviceActivity.this.requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 123);
                    }
                } else {
                    RootedDeviceActivity.this.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // user can't escape a rooted warning no matter what
    }

}
