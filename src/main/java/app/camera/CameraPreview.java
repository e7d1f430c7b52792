/*
 * Connects a SurfaceView to a CameraHardware's camera. init registers this object as the holder's
 * callback, and when the surface is created the camera is pointed at that surface and the preview
 * starts. The stop and release calls go straight to the underlying Camera and log any failure;
 * surface changes and destruction are ignored.
 */
package app.camera;

import android.annotation.SuppressLint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import com.melrebex.diagnostics.AppLog;

public class CameraPreview implements SurfaceHolder.Callback {
	
	// ------------------------------------------------------------------------------
	// setup
	
	@SuppressLint("NewApi")
	public final void attachHolder() {

		surfaceHolder = surfaceView.getHolder();
	    surfaceHolder.addCallback(this);
	}
	
	
	// ------------------------------------------------------------------------------
	// constructor
	
	public CameraPreview(SurfaceView surfaceView, CameraHardware camera) {

		// Nothing is registered yet; init must be called before the surface is created, because a
		// callback added later does not receive surfaceCreated.
		this.surfaceView = surfaceView;
		this.cameraHardware = camera;
	}
	
	
	// ------------------------------------------------------------------------------
	// operation
	
	public void init() {

		attachHolder();
	}
	
	public void releaseCamera() {

		try {
			// This calls release on the Camera object itself; a null camera or a failed call is
			// logged rather than thrown.
			cameraHardware.getCamera().stopPreview();
			cameraHardware.getCamera().release();
		} catch(Exception e) {
			AppLog.logException(e, false);
		}
	}
	public void stopPreview() {
		
		try {
			cameraHardware.getCamera().stopPreview();
			
		} catch(Exception e) {
			AppLog.logException(e, false);
		}
		
	}
		
	
	// ------------------------------------------------------------------------------
	// internal operation
	
	// SurfaceHolder.Callback

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
			
		// A null camera throws a NullPointerException that is caught and logged, so no preview
		// starts. An IOException is logged the same way.
		try {
	        cameraHardware.getCamera().setPreviewDisplay(holder);
	        // The display is set before the preview starts so that frames are drawn to this
	        // surface.
	        cameraHardware.getCamera().startPreview();
		} catch (IOException e) {
	        AppLog.logException(e, false);
		} catch (Exception e) {
	        AppLog.logException(e, false);
		}
	}
	
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	

	// ------------------------------------------------------------------------------
	// members
	
	public CameraHardware cameraHardware;
	public SurfaceHolder surfaceHolder;
	public SurfaceView surfaceView;
}
