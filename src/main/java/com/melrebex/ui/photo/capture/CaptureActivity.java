/*
 * Base screen for taking a photo. It reads capture settings from intent extras into a
 * PhotoCaptureData, lays out the preview surface and its overlays, and returns that data as JSON
 * in the result intent. Subclasses supply the camera through stopCamera and setFlashMode;
 * layoutPreview, savePhoto, showCaptureAnimation and onDoneClicked are not called from this class
 * itself. onCreate loads the extras, applies the view settings, takes a screen-dim wake lock and
 * dims the system bars, and finishCapture undoes those steps, stops the camera and finishes.
 * Pausing ends the capture as cancelled, so leaving the screen always ends it.
 */
package com.melrebex.ui.photo.capture;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BitmapScaler;
import app.util.ScaleUtils;
import app.util.ScaleUtils.ScaleMode;
import app.util.Size2;

import com.melrebex.diagnostics.AppLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import app.capture.PhotoCaptureData;

public abstract class CaptureActivity
    extends Activity
{
    // DATA

    public PhotoCaptureData captureData = null;
    /**
     * Flash setting: 0 none, 1 auto, 2 on. 3 is also accepted and shows the on icon, but the flash
     * button never cycles to it. Each value is passed to setFlashMode unchanged.
     */
    public int flashMode = 0;
    /**
     * Held from onCreate until finishCapture or onDestroy. It is null when not held, which lets
     * releaseWakeLock run twice without error.
     */
    public PowerManager.WakeLock wakeLock;

    /**
     * Guarded by lock and read in onKeyDown; while it is false every key is swallowed, including
     * back.
     */
    public boolean captureEnabled = true;
    public final Object lock = new Object();

    // HELPERS

    public final void loadExtras()
    {
        try
        {
            // Fields whose keys are absent from the extras keep the defaults this constructor
            // gives them.
            captureData = new PhotoCaptureData(null);
            Intent intent = getIntent();
            Bundle extras = intent.getExtras();
            if(extras != null)
            {
                if (extras.containsKey("capture_photo_file_path"))
                {
                    captureData.filePath = extras.getString("capture_photo_file_path");
                }
    
                if (extras.containsKey("capture_photo_camera_id"))
                {
                    captureData.cameraId = extras.getInt("capture_photo_camera_id");
                    String.valueOf(captureData.cameraId);
                }
                
                if (extras.containsKey("capture_photo_logo_flag"))
                {
                    captureData.showLogo = extras.getBoolean("capture_photo_logo_flag");
                    String.valueOf(captureData.showLogo);
                }
                
                if (extras.containsKey("capture_photo_max_resolution_flag"))
                {
                    captureData.maxResolution = extras.getBoolean("capture_photo_max_resolution_flag");
                    String.valueOf(captureData.maxResolution);
                }
                
                if (extras.containsKey("capture_photo_resolution"))
                {
                    String resolutionString = extras.getString("capture_photo_resolution");
                    captureData.resolution = Size2.parse(resolutionString);
                    // An unparsable resolution string falls back to 1920x1080; a missing key
                    // leaves the constructor's default resolution untouched.
                    if(captureData.resolution == null)
                    {
                        captureData.resolution = Size2.parse("1920x1080");
                    }
                    
                    String.valueOf(captureData.resolution);
                }
                
                
                if (extras.containsKey("capture_photo_view_header"))
                {
                    captureData.viewHeader = extras.getString("capture_photo_view_header");
                }
                
                if (extras.containsKey("capture_photo_view_footer"))
                {
                    captureData.viewFooter = extras.getString("capture_photo_view_footer");
                }
                
                if (extras.containsKey("capture_photo_view_header_visible_flag"))
                {
                    captureData.headerVisible = extras.getBoolean("capture_photo_view_header_visible_flag");
                    String.valueOf(captureData.headerVisible);
                }
                
                if (extras.containsKey("capture_photo_view_footer_visible_flag"))
                {
                    captureData.footerVisible = extras.getBoolean("capture_photo_view_footer_visible_flag");
                    String.valueOf(captureData.footerVisible);
                }
                
                if (extras.containsKey("capture_photo_view_screen_mode"))
                {
                    captureData.screenMode = ScaleMode.fromName(extras.getString("capture_photo_view_screen_mode"));
                    String.valueOf(captureData.screenMode);
                }
    
                if (extras.containsKey("capture_photo_view_button_done_visible_flag"))
                {
                    captureData.doneButtonVisible = extras.getBoolean("capture_photo_view_button_done_visible_flag");
                    String.valueOf(captureData.doneButtonVisible);
                }                
            }
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
            // Result code 1 equals Activity.RESULT_FIRST_USER, which keeps setup failures apart
            // from RESULT_OK and RESULT_CANCELED.
            finishWithResult(captureData, 1);                
        }
    }

    @SuppressLint("NewApi")
    public final void applyViewSettings()
    {
        try
        {
            ImageView cameraLogoView = findViewById(R.id.capture_logo);
            if(captureData.showLogo)
                cameraLogoView.setVisibility(View.VISIBLE);
            else
                cameraLogoView.setVisibility(View.GONE);

            TextView headerLabel = findViewById(R.id.capture_header_label);
            // Text is replaced only when non-empty, otherwise the layout's own text stays.
            // Visibility is set separately, so a hidden label may still hold custom text.
            if ((captureData.viewHeader != null) && (!captureData.viewHeader.isEmpty()))
                headerLabel.setText(captureData.viewHeader);
            if(captureData.headerVisible)
                headerLabel.setVisibility(View.VISIBLE);
            else
                headerLabel.setVisibility(View.GONE);

            TextView footerLabel = findViewById(R.id.capture_footer_label);
            if ((captureData.viewFooter != null) && (!captureData.viewFooter.isEmpty()))
                footerLabel.setText(captureData.viewFooter);
            if(captureData.footerVisible)
                footerLabel.setVisibility(View.VISIBLE);
            else
                footerLabel.setVisibility(View.GONE);

            TextView doneButton = findViewById(R.id.button_done);
            if(captureData.doneButtonVisible)
                doneButton.setVisibility(View.VISIBLE); 
            else
                doneButton.setVisibility(View.GONE);
            
            // flashVisible is not read from the extras, so its value comes from PhotoCaptureData's
            // own default.
            setupFlashButton(captureData.flashVisible);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
            finishWithResult(captureData, 1);                
        }
    }
    
    // OVERRIDABLE METHODS
    
    public abstract void stopCamera();
    public abstract void setFlashMode(int flashMode);
    
    public final void updateFlashIcon(View view)
    {
        try
        {
            
            // Also applies the mode to the camera, so a call both redraws the icon and changes the
            // flash. A view that is not an ImageButton throws at the cast before setFlashMode
            // runs, and that error is only logged.
            switch(flashMode)
            {
                case 1:
                    ((ImageButton) view).setImageResource(R.drawable.ic_flash_auto);
                    setFlashMode(1);
                    break;
                case 2:
                    ((ImageButton) view).setImageResource(R.drawable.ic_flash_on);
                    setFlashMode(2);
                    break;
                case 3:
                    ((ImageButton) view).setImageResource(R.drawable.ic_flash_on);
                    setFlashMode(3);
                    break;
                default:
                    ((ImageButton) view).setImageResource(R.drawable.ic_flash_none);
                    setFlashMode(0);
                    break;
            }
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    public void releaseWakeLock()
    {
        try
        {
            if(wakeLock != null)
            {
                // Cleared after release, so the second call from onDestroy that follows
                // finishCapture does nothing.
                wakeLock.release();
                wakeLock = null;
            }
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    public void acquireWakeLock()
    {
        try
        {
            String TAG = "Zype.ZypeApplication"; 
            
            PowerManager powerControl = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // Each call creates a new lock; SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed,
            // while capturing.
            wakeLock = powerControl.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, TAG);
            wakeLock.acquire();
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }

    }

    public final void finishCapture(PhotoCaptureData photoCaptureData, int result)
    {
        // Runs on back, pause, done and save. onPause calls this and onDestroy then stops the
        // camera again, so stopCamera must cope with being called more than once.
        showSystemUi();
        releaseWakeLock();
        
        // stop camera preview
        stopCamera();
      
        // return with photo settings
        finishWithResult(captureData, result);
    }

    @SuppressLint("NewApi")
    public Size2 getScreenSize()
    {
        int screenWidth;
        int screenHeight;
        
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getRealSize includes the area under the system bars, unlike the getSize used in
        // layoutPreview.
        display.getRealSize(point);
        screenWidth = point.x;
        screenHeight = point.y;
        
        return new Size2(screenWidth, screenHeight);
    }

    @SuppressLint("NewApi")
    public final void hideSystemUi()
    {
        final View surfaceView = findViewById(R.id.camera_preview_surface);

        if (surfaceView != null)
        {
            int pickSystemUiFlags = 0;
            // Low profile dims the status and navigation bars without removing them; showSystemUi
            // clears it by setting the flags back to 0.
            pickSystemUiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
            surfaceView.setSystemUiVisibility(pickSystemUiFlags);
        }
    }
    
    @SuppressLint("NewApi")
    public final void showSystemUi()
    {
        final View surfaceView = findViewById(R.id.camera_preview_surface);

        if (surfaceView != null)
        {
            int pickSystemUiFlags = 0;
            surfaceView.setSystemUiVisibility(pickSystemUiFlags);
        }
    }
    
    @SuppressLint("NewApi")
    public final void setupFlashButton(boolean visible)
    {
        // add event listener to 'flash' button
        final ImageButton flashButton = findViewById(R.id.button_flash);
        // Starts disabled at half alpha and becomes enabled only when visible is true; the click
        // listener is attached in both cases.
        flashButton.setEnabled(false);

        flashButton.setAlpha(0.5f);
        flashButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // cycle flash mode 0 -> 1 -> 2 -> 0
                switch(flashMode)
                {
                    case 0:
                        flashMode = 1;
                        break;
                    case 1:
                        flashMode = 2;
                        break;
                    default:
                        flashMode = 0;
                        break;
                }
                
                updateFlashIcon(v);
            }
        });

        if(!visible)
            flashButton.setVisibility(View.GONE);
        else
        {
            // Restores the mode saved in the capture data and pushes it to the camera through
            // updateFlashIcon.
            flashMode = captureData.savedFlashMode;
            updateFlashIcon(flashButton);
            flashButton.setVisibility(View.VISIBLE);
            flashButton.setEnabled(true);
        }
    }

    public void layoutPreview(Size2 previewSize, Size2 maximumSize)
    {
        // Same as the three-argument form, with the surface resized.
        layoutPreview(previewSize, maximumSize, true);
    }
    
    @SuppressLint("NewApi")
    public void layoutPreview(Size2 previewSize, Size2 maximum, boolean applyLayout)
    {
        previewSize.toString();
        maximum.toString();
        String.valueOf(applyLayout);
        
        try
        {
            // With maxResolution set, the screen mode from the extras is kept; otherwise it is
            // chosen here from how the target resolution fits inside maximum.
            if(!captureData.maxResolution)
            {
                Point size = new Point();
                getWindowManager().getDefaultDisplay().getSize(size);
                int screenWidth = size.x;
                int screenHeight = size.y;
        
                // specified resolution is allowed to be >= screen size.
                // we fill available screen space with preview, and
                // scale preview down to maximum specified resolution on capture.
                
                captureData.screenMode = ScaleMode.fullscreenFit;
                FrameLayout logoConfigView = findViewById(R.id.logo_config_panel);
                logoConfigView.setVisibility(View.VISIBLE);
                
                // Tries fitting by width first: if the scaled height fits, the preview is
                // letterboxed with equal bars above and below.
                Size2 previewScaledSize = ScaleUtils.scale(captureData.resolution, maximum, ScaleMode.width);
                previewScaledSize.toString();
                
                if(previewScaledSize.height <= maximum.height)
                {
                    captureData.screenMode = ScaleMode.width;

                    // Each bar gets half the leftover screen height, e.g. a 1920-pixel screen and
                    // a 1080-pixel preview give two 420-pixel bars. An odd leftover loses one
                    // pixel to integer division.
                    int headerHeight = (screenHeight - previewScaledSize.height) / 2;

                    FrameLayout headerLayoutView = findViewById(R.id.preview_header_layout);
                    if(headerLayoutView != null)
                    {
                        ViewGroup.LayoutParams headerParams = headerLayoutView.getLayoutParams();
                        headerParams.height = headerHeight;
                        headerLayoutView.setLayoutParams(headerParams);
                        headerLayoutView.setVisibility(View.VISIBLE);
                    }

                    FrameLayout footerLayoutView = findViewById(R.id.preview_footer_layout);
                    if(footerLayoutView != null)
                    {
                        ViewGroup.LayoutParams footerParams = footerLayoutView.getLayoutParams();
                        footerParams.height = headerHeight;
                        footerLayoutView.setLayoutParams(footerParams);
                        footerLayoutView.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // Fitting by width did not fit, so this fits by height and adds side bars. If
                    // neither fits, the mode stays fullscreenFit.
                    previewScaledSize = ScaleUtils.scale(captureData.resolution, maximum, ScaleMode.height);
                    previewScaledSize.toString();
                    
                    if(previewScaledSize.width <= maximum.width)
                    {
                        captureData.screenMode = ScaleMode.height;
                        // Same halving as the top and bottom bars, applied to the screen width.
                        int sideWith= (screenWidth - previewScaledSize.width) / 2;
                        
                        FrameLayout headerLayoutView = findViewById(R.id.preview_left_layout);
                        if(headerLayoutView != null)
                        {
                            ViewGroup.LayoutParams headerParams = headerLayoutView.getLayoutParams();
                            headerParams.width = sideWith;
                            headerLayoutView.setLayoutParams(headerParams);
                            headerLayoutView.setVisibility(View.VISIBLE);
                        }

                        FrameLayout footerLayoutView = findViewById(R.id.preview_right_layout);
                        if(footerLayoutView != null)
                        {
                            ViewGroup.LayoutParams footerParams = footerLayoutView.getLayoutParams();
                            footerParams.width = sideWith;
                            footerLayoutView.setLayoutParams(footerParams);
                            footerLayoutView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            
                
            // scale preview size and apply to surface view
            Size2 planeScaledSize = ScaleUtils.scale(previewSize, maximum, captureData.screenMode);
            captureData.screenMode.toString();
            
            // modes other than 'fullscreenStretch' ... the axis at maximum extent keeps it, the other axis is rescaled to fit
            if(captureData.screenMode != ScaleMode.fullscreenStretch)
            {
                // Whichever axis landed exactly on the maximum is kept, and the other is
                // recomputed by scaling previewSize along that axis, so the surface keeps the
                // preview's aspect ratio. If neither axis matches, the scaled size is used as is.
                if(planeScaledSize.width == maximum.width)
                {
                    planeScaledSize.height = ScaleUtils.scale(previewSize, maximum, ScaleMode.width).height;
                }
                else if(planeScaledSize.height == maximum.height)
                {
                    planeScaledSize.width = ScaleUtils.scale(previewSize, maximum, ScaleMode.height).width;
                }
            }
                
            // With applyLayout false the screen mode and bar sizes above still change; only the
            // surface keeps its current size.
            if(applyLayout)
                setSurfaceSize(planeScaledSize);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    public void finishWithResult(PhotoCaptureData result, int resultCode)
    {
        // With a null result no result is set, so the caller gets the platform default
        // RESULT_CANCELED with no data.
        if(result != null)
        {
            // we have a result.
            // return it in intent with the given result code
            Intent intent = getIntent();
            // The capture data, including accepted and the chosen screen mode, goes back as JSON
            // under this key.
            intent.putExtra("CITNOW_PHOTO_CAPTURE_RESULT", result.toJson());
            setResult(resultCode, intent);
        }        
        
        finish();
    }
    
    
    public void savePhoto(byte[] imageData)
    {
        try
        {
            String.valueOf(imageData.length);
            
            // Decodes the encoded image bytes into a bitmap so it can be resized and written out
            // as JPEG.
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(
                imageData, 0, imageData.length);
            
            // Unless maxResolution is set, the bitmap is resized to the exact configured width and
            // height before saving.
            if(!captureData.maxResolution)
            {
                // rescale
                imageBitmap = BitmapScaler.resize(imageBitmap, captureData.resolution.width, captureData.resolution.height);
            }
    
            File photoFile = new File(captureData.filePath);
            // The stream is closed even if compress throws.
            FileOutputStream fos = new FileOutputStream(photoFile);
            try
            {
                // Quality 100 is the highest JPEG quality, and any existing file at filePath is
                // overwritten.
                imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }
            finally
            {
                fos.close();
            }
        }
        catch (FileNotFoundException e)
        {
            AppLog.logException(e, false);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }

        // This try is separate from the write above, so onPhotoSaved is posted and the capture
        // finishes with RESULT_OK even when the write failed.
        try
        {
            // runOnUiThread lets savePhoto be called from a non-UI thread, since finishing touches
            // views.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    onPhotoSaved();
                }
            });
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    public void onPhotoSaved()
    {
        try
        {                
            // wrap up
            finishCapture(captureData, Activity.RESULT_OK);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    public void onDoneClicked()
    {
        try
        {                
            final ImageButton refreshButton = findViewById(R.id.button_capture); 
            final TextView doneButton = findViewById(R.id.button_done);
            refreshButton.setVisibility(View.GONE); 
            doneButton.setVisibility(View.GONE);
         
            // Marks the result as accepted before finishCapture serialises it.
            captureData.accepted = true;

            // wrap up
            finishCapture(captureData, Activity.RESULT_OK);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    @SuppressLint("NewApi")
    public void showCaptureAnimation()
    {
        try
        {
            // add capture animation
            FrameLayout captureLabelView = findViewById(R.id.capture_overlay);

            // Create an alpha animation.
            AlphaAnimation animation = new AlphaAnimation(1f, 0f);
            // The overlay fades from fully opaque to transparent over 500 ms and is then hidden,
            // giving a brief flash after a capture.
            animation.setDuration(500);
            animation.setInterpolator(new LinearInterpolator());

            final FrameLayout overlay = captureLabelView;
            animation.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {
                    overlay.setAlpha(1);
                    String.format("CaptureActivity :: onPictureTaken :: onAnimationStart");
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {
                    String.format("CaptureActivity :: onPictureTaken :: onAnimationRepeat");
                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    // Hiding the overlay at the end stops it from showing again once the
                    // animation's transformation is removed.
                    overlay.setVisibility(View.GONE);
                    String.format("CaptureActivity :: onPictureTaken :: onAnimationEnd");
                }
            });

            // Show the view.
            captureLabelView.setVisibility(View.VISIBLE);
            captureLabelView.startAnimation(animation);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }
    
    public final void setSurfaceSize(Size2 size)
    {
        size.toString();

        SurfaceView surfaceView = findViewById(R.id.camera_preview_surface);
        if(surfaceView != null)
        {
            ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
            // Sizes are in pixels and replace whatever size the layout gave the surface.
            params.width = size.width;
            params.height = size.height;
            surfaceView.setLayoutParams(params);
        }            
    }
    
    // EVENTS

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The layout must be set before applyViewSettings and hideSystemUi, which look up views in
        // it.
        setContentView(R.layout.activity_capture);
            
        // load capture settings
        loadExtras();

        // apply view settings
        applyViewSettings();
        
        acquireWakeLock();

        hideSystemUi();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Stops the camera after super.onDestroy. onPause has usually already run finishCapture,
        // so this is a second stopCamera call.
        stopCamera();
        releaseWakeLock();
    }

    @Override
    public void onPause()
    {
        // Any pause, for example switching apps or the screen turning off, cancels and finishes
        // the capture.
        super.onPause();
        
        // clean up and return
        finishCapture(null, Activity.RESULT_CANCELED);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        event.toString();

        synchronized(lock)
        {
            // When capture is disabled this returns true for every key, so nothing is handled,
            // including back.
            if(!captureEnabled)
                return true;
        }
        
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            finishCapture(null, Activity.RESULT_CANCELED);
        }
        else if((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) || (keyCode == KeyEvent.KEYCODE_FOCUS))
        {
            // Volume down and focus are consumed, so they neither change the volume nor reach the
            // default handler.
            return true;
        }
        else if(event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // 'volume up', 'camera' and 'enter' keys mapped to capture button.
            
            if((keyCode == KeyEvent.KEYCODE_VOLUME_UP) || (keyCode == KeyEvent.KEYCODE_CAMERA) || (keyCode == KeyEvent.KEYCODE_ENTER))
            {
                ImageButton button = findViewById(R.id.button_capture);
                // callOnClick runs whatever listener is set on the capture button, without the
                // click sound that performClick would play.
                button.callOnClick();

                return true;
            }
        }

        // Remaining keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
