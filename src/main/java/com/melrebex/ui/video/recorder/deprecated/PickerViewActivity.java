/*
 * Shows a still frame from a recorded video and lets the user play the video, confirm it or cancel
 * it. onCreate first reads the video path, session segments and shotlist flag from the intent,
 * then wires the three buttons, then extracts and scales the preview frame. If no frame can be
 * extracted, the activity closes, either directly or through launchRecorder. Confirm and cancel
 * follow one pattern: with shotlistEnabled the choice goes back to the caller through setResult;
 * otherwise it is forwarded by starting another activity with the path, the serialized segments
 * and the result code.
 */
package com.melrebex.ui.video.recorder.deprecated;

import app.config.ConfigurationManager;
import app.config.ServerConfig;
import app.session.ParamBundle;
import app.video.SegmentList;
import app.video.VideoFrameTools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.video.recorder.RecorderActivity;
import com.melrebex.ui.video.recorder.RecorderResources.Id;
import com.melrebex.ui.video.recorder.RecorderResources.Layout;

import java.io.File;

public class PickerViewActivity extends Activity
{
	public static final String RESULT_KEY				= "video_result";
	public static final String VIDEO_FILE_PATH_KEY		= "video_file_path";
	public static final String	SHOTLIST_ENABLED_KEY = "photo_shotlist_enabled";

	/**
	 * Stays null when the incoming intent has no path extra, and is then passed as null both to
	 * the player and in the forwarded intent.
	 */
	public String				videoFilePath;
	public boolean				shotlistEnabled;
	/**
	 * Set by whichever of cancel or continue runs first. Every later click returns early,
	 * including clicks triggered from onKeyDown.
	 */
	public boolean				resultSent	= false;
	public ServerConfig	session;
	public SegmentList			sessionData	= new SegmentList();

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);

		setContentView(Layout.pickerView);

		session = new ConfigurationManager(this).getGeneralSettings();

		// A failure while reading extras is logged and onCreate carries on. Fields set before the
		// failure keep their values and later ones keep their defaults. For example, if the
		// SegmentList constructor throws, videoFilePath is set but shotlistEnabled stays false.
		try
		{
			Bundle extras = getIntent().getExtras();

			if (extras != null)
			{
				if (extras.containsKey(VIDEO_FILE_PATH_KEY))
				{
					videoFilePath = extras.getString(VIDEO_FILE_PATH_KEY);
				}

				if (extras.containsKey("capture_video_session_data"))
				{
					sessionData = new SegmentList(extras.getString("capture_video_session_data"));
				}

				if (extras.containsKey(SHOTLIST_ENABLED_KEY))
				{
					shotlistEnabled = extras.getBoolean(SHOTLIST_ENABLED_KEY);
				}
			}
		}
		catch (Exception e)
		{
			AppLog.logException(e, false);
		}

		// Button wiring has its own try, so a failure here still lets the frame extraction below
		// run.
		try
		{
			ImageButton playButton = findViewById(Id.playButton);
			playButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					launchVideoPlayer();
				}
			});

			ImageButton cancelButton = findViewById(Id.cancelButton);
			cancelButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (resultSent)
					{
						return;
					}

					resultSent = true;

					// With a shotlist, the caller receives RESULT_CANCELED when this activity
					// finishes. Otherwise the cancellation is handed on in a new intent built from
					// the same fields.
					if (shotlistEnabled)
					{
						setResult(RESULT_CANCELED);
					}
					else
					{
						Intent i = new Intent();
						i.setClassName(PickerViewActivity.this, "com.melrebex.ui.activity.CitNowRecorderActivity");
						i.putExtra("capture_video_session_data", sessionData.toCompactJson());
						i.putExtra(VIDEO_FILE_PATH_KEY, videoFilePath);
						i.putExtra(RESULT_KEY, RESULT_CANCELED);
						startActivity(i);
					}

					finish();
				}
			});

			ImageButton continueButton = findViewById(Id.continueButton);

			continueButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (resultSent)
					{
						return;
					}

					resultSent = true;

					if (shotlistEnabled)
					{
						setResult(RESULT_OK);
					}
					else
					{
						Intent i = new Intent();
						i.setClassName(PickerViewActivity.this, "com.melrebex.ui.activity.CitNowRecorderActivity");
						i.putExtra("capture_video_session_data", sessionData.toCompactJson());
						i.putExtra(VIDEO_FILE_PATH_KEY, videoFilePath);
						i.putExtra(RESULT_KEY, RESULT_OK);
						startActivity(i);
					}

					finish();
				}
			});
		}
		catch (Exception e)
		{
			AppLog.error("initButtons");
			AppLog.logException(e, false);
		}

		try
		{
			String framePath = ((ZypeApplication) getApplication()).getThumbnailPath();
			String videoPath = ((ZypeApplication) getApplication()).getOutputPath();

			File frameFile = new File(framePath);

			// check for extras
			Bundle extras = getIntent().getExtras();
			if (extras != null)
			{
				if (extras.containsKey(VIDEO_FILE_PATH_KEY))
				{
					videoPath = extras.getString(VIDEO_FILE_PATH_KEY);
				}
				
				if (extras.containsKey("record_video_thumb_file_path")){
					framePath = extras.getString("record_video_thumb_file_path");
				}
			}

			if (frameFile.exists())
			{
				frameFile.delete();
			}

			if (VideoFrameTools.extractFrame(videoPath, framePath))
			{
				BitmapFactory.Options bmo = new BitmapFactory.Options();
				// Decodes at half width and half height, a quarter of the pixels, so a 1920x1080
				// frame becomes a 960x540 bitmap.
				bmo.inSampleSize = 2;

				Bitmap bmp = BitmapFactory.decodeFile(framePath, bmo);

				Point displaySize = getDisplaySize();

				ImageView pv = findViewById(Id.previewImage);
				pv.setImageBitmap(bmp);

				// Keeps the frame's aspect ratio at the display height. A 960x540 bitmap on a
				// display 1080 pixels high gets width 960*1080/540 = 1920. Multiplying before
				// dividing keeps integer precision. If decodeFile returned null, this line throws
				// and the outer catch logs it.
				pv.getLayoutParams().width = (bmp.getWidth() * displaySize.y) / bmp.getHeight();
			}
			else
			{
				AppLog.error("PickerViewActivity :: onCreate :: cannot retrieve the frame from video.");

				File videoFile = new File(videoPath);
				if (videoFile.exists())
				{
					// The limit is 512 * 1024 = 524288 bytes. A video above that size only closes
					// this screen, while a smaller or absent file goes on to
					// launchRecorder(false).
					if (videoFile.length() > 512 * 1024)
					{
						finish();
						return;
					}
				}
				else
				{
					AppLog.error("PickerViewActivity :: onCreate :: video file does not exist.");
				}

				launchRecorder(false);
			}
		}
		catch (Exception e)
		{
			AppLog.logException(e, false);
		}
	}

	/**
	 * Reads the application's session data before endSession(true) and sets it back afterwards, so
	 * that data outlives the end of the session. Only with launchOnly true does it start the
	 * recorder activity named from freshly read general settings. finish runs after the try, so
	 * the activity closes even when a step throws.
	 */
	public final void launchRecorder(boolean launchOnly)
	{
		try
		{
			// old session data
			ParamBundle d = ((ZypeApplication) getApplication()).getSessionData();

			((ZypeApplication) getApplication()).endSession(true);
			((ZypeApplication) getApplication()).setSessionData(d);

			if (launchOnly)
			{
				ServerConfig rc = new ConfigurationManager(this).getGeneralSettings();

				Intent i = new Intent();
				i.setClassName(this, RecorderActivity.getRecorderActivityClassName(rc));
				startActivity(i);
			}
		}
		catch (Exception e)
		{
			AppLog.logException(e, false);
		}

		finish();
	}

	@SuppressLint("NewApi")
	public final Point getDisplaySize()
	{
		Display d = getWindowManager().getDefaultDisplay();
		Point p = new Point();

		d.getSize(p);

		return p;
	}

	public final void launchVideoPlayer()
	{
		Intent i = new Intent();
		i.putExtra("video_path", videoFilePath);
		i.setClassName(this, "com.melrebex.camera2.tools.VideoPlayer");
		startActivity(i);
	}

	@SuppressLint("NewApi")
	public final void hideSystemUi()
	{
		// Sets the low-profile flag through the preview view, which dims the system bars. Because
		// onResume calls this, the flag is applied again each time the activity returns to the
		// foreground.
		View v = findViewById(Id.previewImage);
		if (v != null)
		{
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		event.toString();

		// back, volume down and focus keys are swallowed; volume up, camera and enter confirm
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
		{
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_FOCUS)
		{
			return true;
		}

		// Because back is consumed here, the back key cannot close this screen. It closes through
		// a button choice or through onCreate's failure paths.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}

		// Confirm keys act only on the down event and go through the continue button's click, so
		// its resultSent guard applies to them too.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
		{
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_CAMERA || keyCode == KeyEvent.KEYCODE_ENTER)
			{
				ImageButton ib = findViewById(Id.continueButton);
				ib.callOnClick();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume()
	{
		hideSystemUi();
		super.onResume();
	}

}
