/*
 * Shows a single layout and, for as long as the activity lives, turns each in-process broadcast
 * with action "wear-service-message" into a short toast of the message text.
 */
package com.melrebex.ui.dalsavex;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

public class DalsaVexActivity extends Activity
{

	@Override
	public void onCreate(@Nullable Bundle savedState)
	{
		super.onCreate(savedState);
		setContentView(DalsaVexResources.Layout.dalsaVexView);

		// The receiver is registered here and removed in onDestroy, so toasts appear only between
		// those two calls.
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver,
				new IntentFilter("wear-service-message"));
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast on this action without the "wear_msg" extra shows nothing.
			if (intent.hasExtra("wear_msg")) {
				String msg = intent.getStringExtra("wear_msg");
				Toast.makeText(DalsaVexActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		}
	};
}
