/*
 * Builds a modal connect-to-room dialog whose body is the EditText the caller passes in. The
 * caller's own listeners handle Connect and Cancel, so the typed text stays reachable through that
 * same EditText.
 */
package com.melrebex.ui.liveVideo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

public class RoomDialogs
{
    public static AlertDialog createConnectDialog(EditText roomEditText,
        DialogInterface.OnClickListener connectListener,
        DialogInterface.OnClickListener cancelListener, Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setIcon(FrameDecoder.Icons.dialogIcon);
        alertDialogBuilder.setTitle("Connect to a room");
        alertDialogBuilder.setPositiveButton("Connect", connectListener);
        alertDialogBuilder.setNegativeButton("Cancel", cancelListener);
        // Not cancelable, so neither the back key nor a tap outside closes it; only the two
        // buttons do.
        alertDialogBuilder.setCancelable(false);

        configureRoomInput(roomEditText, alertDialogBuilder);

        return alertDialogBuilder.create();
    }

    /**
     * setView attaches the EditText to the dialog, so it must not already have a parent view.
     */
    public static void configureRoomInput(EditText roomEditText, AlertDialog.Builder alertDialogBuilder) {

        roomEditText.setHint( "room name" );
        alertDialogBuilder.setView( roomEditText );
    }
}
