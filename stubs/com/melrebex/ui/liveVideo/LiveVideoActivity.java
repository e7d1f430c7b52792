// Stand-in for the live-video service's call screen, which is not rebuilt here. It makes no call:
// it shows the name, access token and session (room) it was started with, and runs the app's own
// SwipeListener (tap shows/hides the controls, fling shows/hides the media row) and RoomDialogs
// (the "Connect to a room" dialog). cameraDefaultOn and micDefaultOn are the fields those use.
package com.melrebex.ui.liveVideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LiveVideoActivity extends Activity {
    public boolean cameraDefaultOn = true;
    public boolean micDefaultOn = true;

    public String accessToken;
    public String sessionToken;
    public String room;
    public TextView statusText;
    public LinearLayout picker;
    public LinearLayout controls;
    public TextView mainMediaControls;
    public AlertDialog roomDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accessToken = getIntent().getStringExtra("accessToken");
        sessionToken = getIntent().getStringExtra("sessionToken");
        room = sessionToken;

        picker = new LinearLayout(this);
        picker.setOrientation(LinearLayout.VERTICAL);
        statusText = new TextView(this);
        picker.addView(statusText);

        controls = new LinearLayout(this);
        Button roomButton = new Button(this);
        roomButton.setText("Connect to a room");
        roomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRoomDialog();
            }
        });
        controls.addView(roomButton);
        picker.addView(controls);

        mainMediaControls = new TextView(this);
        mainMediaControls.setText("Camera and microphone (stand-in)");
        picker.addView(mainMediaControls);

        new SwipeListener(picker, controls, mainMediaControls);
        setContentView(picker);
        showStatus();
    }

    public void showRoomDialog() {
        final EditText roomEditText = new EditText(this);
        roomDialog = RoomDialogs.createConnectDialog(roomEditText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                room = roomEditText.getText().toString();
                showStatus();
            }
        }, null, this);
        roomDialog.show();
    }

    public void showStatus() {
        statusText.setText("Live video (stand-in)\nName: " + getIntent().getStringExtra("name")
                + "\nAccess token: " + accessToken + "\nRoom: " + room);
    }
}
