/*
 * Base activity for a full-screen code capture screen that returns decoded text to its caller.
 * onCreate loads the layout and runs startScanner. startScanner asks the subclass to set up its
 * surface, keeps the screen on, dims system bars on the preview surface and blinks the content
 * icon. Subclasses provide camera handling through four abstract hooks, fill frameProcessor and
 * call setupPreview to size the surface. returnScanResult hands text back as an OK result, while
 * any key or a pause runs stopScanning, which undoes each step and finishes the activity.
 */
package com.melrebex.ui.code.scanner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import decode.ScanResultHolder;
import com.melrebex.diagnostics.AppLog;

import app.util.ScaleUtils;
import app.util.Size2;

public abstract class CodeScannerCaptureActivity extends Activity {

	//***************************************************************************
	// ---- Service
	public PowerManager.WakeLock wakeLock;

	//***************************************************************************
	// ---- Handlers
    public CodeDecoder frameProcessor;

	//***************************************************************************
	// ---- Methods
    void returnScanResult(ScanResultHolder letter) {
		// The action and the SCAN_RESULT extra follow the ZXing result layout, so
		// IntentIntegrator.parseActivityResult in the caller reads letter.text as the contents; no
		// format extra is set.
		final Intent resultIntent = new Intent("com.google.zxing.client.android.SCAN");
		resultIntent.putExtra("SCAN_RESULT", letter.text);
		this.setResult(Activity.RESULT_OK, resultIntent);
		this.finish();
	}

	public static String getCaptureActivityName() {
		// The scan button in CodeScannerActivity launches the activity named here, by class name
		// within the app package.
		return "com.melrebex.ui.activity.CitNowCodeScannerCaptureActivityApi2";
	}

	/**********************************************************************************************
    ---- Dims the system bars.
	 **********************************************************************************************/
    @SuppressLint("NewApi")
	private void setLowProfileUi() {
        // Low profile is requested on the preview surface view rather than the window decor view;
        // nothing happens if the layout lacks that view.
        View decorView = findViewById(R.id.Main_Code_Scanner_surface_zxing);

        if(decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

	private void startScanner() {
    	try {
			// initSurfaceHolder comes first so the subclass can hook the surface. Any exception
			// skips the remaining steps; for example, a missing content icon leaves the fade
			// unstarted after the wake lock is already held.
			initSurfaceHolder();
			acquireWakeLock();
			setLowProfileUi();
			startFadeAnimation();

    	} catch(final Exception e) {
    		AppLog.logException(e, false);
		}
    }

	/**********************************************************************************************
	 ---- Resizes the preview surface.
	 **********************************************************************************************/
	private void applySurfaceSize(final Size2 size) {
		size.toString();
		final SurfaceView surface = findViewById(R.id.Main_Code_Scanner_surface_zxing);

		if (surface != null) {
			final ViewGroup.LayoutParams params = surface.getLayoutParams();
			// The surface takes exactly the pixel size passed in, with no aspect check here.
			params.width  = size.width;
			params.height = size.height;
			surface.setLayoutParams(params);
		}
	}

	/**
	 * Hooks for the subclass: prepare the surface, attach the frame callback, queue a frame
	 * buffer, and release the camera when stopScanning runs.
	 */
	public abstract void initSurfaceHolder();
	public abstract void setPreviewCallback();
	public abstract void addPreviewBuffer(byte[] data);
	public abstract void releaseCamera();

	/**********************************************************************************************
	 ---- Restores the system bars.
	 **********************************************************************************************/
    @SuppressLint("NewApi")
	private void clearLowProfileUi() {
        final View decorView = findViewById(R.id.Main_Code_Scanner_surface_zxing);
        if(decorView != null) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

	/**********************************************************************************************
    ---- Release the screen-on flag and the wake lock.
	 **********************************************************************************************/
	public void releaseWakeLock() {
		try {
			final Window window = getWindow();
			if (window != null) {
				// Each part is guarded, and the lock reference is cleared after release, so a
				// second call does nothing more.
				window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}	                          }catch (Exception E) {
												AppLog.logException(E, false);
		}
	}

	/**********
    ---- Keep the screen on while scanning.
	 **********/
    public void acquireWakeLock() {
	    try {
		    final Window window = getWindow();
		    if (window != null) {
			    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		    }
		    final PowerManager power = (PowerManager) getSystemService(Context.POWER_SERVICE);
		    // A screen-dim wake lock on top of FLAG_KEEP_SCREEN_ON; it is acquired without a
		    // timeout and held until releaseWakeLock.
		    wakeLock = power.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Zype.ZypeApplication");
		    wakeLock.acquire();

	    }catch (Exception E) {
		    AppLog.logException(E, false);
		}
    }

	@SuppressLint("NewApi")
    public Size2 getScreenSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize gives the full display size, including areas taken by system bars.
        display.getRealSize(size);
        return new Size2(size.x, size.y);
    }

	/**********************************************************************************************
    ---- Blink the content icon.
	 **********************************************************************************************/
	public void startFadeAnimation() {
		final Animation fadeOut = new AlphaAnimation(1.0f, 0.0f);
		// Alpha goes from 1 to 0 over 1000 ms and then reverses, so one full blink takes 2 s and
		// repeats forever.
		fadeOut.setDuration(1000); fadeOut.setInterpolator(new LinearInterpolator());
		fadeOut.setRepeatCount(Animation.INFINITE); fadeOut.setRepeatMode(Animation.REVERSE);
		final View overlayFooter = findViewById(R.id.Main_Code_Scanner_ContentIcon);
		overlayFooter.startAnimation(fadeOut);
	}

	public void setupPreview(final Size2 preSize, final Size2 screenSize) {
		// Always applies the fitted size to the surface.
		computeAndApplySize(preSize, screenSize, true);
	}

	/**********************************************************************************************
	 ---- Fits the preview size to the screen and optionally applies it to the surface.
	 **********************************************************************************************/
	@SuppressLint("NewApi")
    public void computeAndApplySize(final Size2 preSize, final Size2 screenSize, final boolean rev) {
		preSize.toString(); screenSize.toString(); String.valueOf(rev);
		try {
			// The preview size is scaled to the screen in fullscreenFit mode; rev decides whether
			// the result is applied or only computed.
			final Size2 newSize = ScaleUtils.scale(preSize, screenSize, ScaleUtils.ScaleMode.fullscreenFit);

			if(rev) {
				applySurfaceSize(newSize);
			}

		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	}

	/*--------------------------------------------------------------------------------------------
	---- Creates the view and then starts the scanner.
	--------------------------------------------------------------------------------------------*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.access);
		startScanner();
	}

	/**********************************************************************************************
	 ---- Any key stops scanning.
	 **********************************************************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent letter) {
		// Any key, back included, stops and finishes without setting a result. The caller
		// therefore gets a cancel, and its onActivityResult returns on the empty contents.
		stopScanning(); return true;
	}

	@Override
    public synchronized void onPause() {
		// Pausing also ends the screen, so scanning never resumes after the app goes to the
		// background.
		stopScanning();
		super.onPause();
    }

	public void stopScanning() {
		// Undoes startScanner's setup (bars, wake lock), stops the decoder, releases the camera,
		// then finishes. Repeated calls, such as onPause after a key press, find the wake lock and
		// decoder already null.
		try {        
			clearLowProfileUi();
			releaseWakeLock();
	    	if (frameProcessor != null) {
		    	frameProcessor.stopDecoding();       
	            frameProcessor = null;	    		
	        }
			releaseCamera();
			finish();
		} catch(final Exception e) {
			AppLog.logException(e, false);
		}
	}
}
