/*
 * Shows a captured photo at full screen width so the user can accept or reject it, with an
 * optional wireframe overlay that fades in steps. onCreate reads the launch extras into fields,
 * decodes the photo and installs the reject and done handlers unless buttons are hidden. Those
 * handlers either return a result to the caller in shot-list mode, or start the next photo
 * activity by class name with the session data as JSON. In shot-list mode, onResume loads the
 * wireframe and grey side panels, sizes the frame to the screen, and makes each tap on the toggle
 * image advance updateAlpha.
 */
package com.melrebex.ui.photo.capture.deprecated;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrebex.ui.photo.capture.R;

import com.melrebex.diagnostics.AppLog;

import java.io.File;

import javax.microedition.khronos.opengles.GL10;

import app.video.PhotoFileList;

public class PickerViewActivity extends Activity
{
	/**
	 * Path of the photo to show; it is also forwarded to the next activity along with the session
	 * data.
	 */
	public static final String	EXTRA_FILE_PATH			= "photo_file_path";
	public static final String	EXTRA_INFO_TEXT			= "photo_info_text";		// text passed to display on the Picker
	public static final String	EXTRA_LAST				= "photo_last";				// flag to tell whether the photo is LAST on the list to capture
	/**
	 * Carries RESULT_OK or RESULT_CANCELED as an extra when the next activity is started directly
	 * instead of returning a result.
	 */
	public static final String	EXTRA_RESULT			= "photo_result";
	public static final String	EXTRA_SHOTLIST_ENABLED	= "photo_shotlist_enabled";

	public static final String	EXTRA_WIREFRAME_FILE_PATH	= "photo_wireframe_file_path";
	public static final String	EXTRA_HIDE_BUTTONS			= "photo_hide_buttons_tag";
	public static final String	EXTRA_PARTIAL_ABGR			= "partialABGR";

	public static final int		BACKGROUND_COLOR		= 0xE6E6DC;

	public boolean				isLastPhoto = false;    // to indicate if the photo to use is LAST on the list of photos to capture (then if it's OK we'll launch a "save list" activity)
	public String				filePath;
	/**
	 * Replaced in onCreate when the session JSON extra is present; otherwise it stays a new empty
	 * list.
	 */
	public PhotoFileList		sessionData = new PhotoFileList();
	public ImageView			imgView;
	public boolean				hideButtons = false;

	public View leftPanel;
	public View rightPanel;

	public boolean shotlistEnabled;

	public View overlayView;
	public ImageView overlayImage;
	public String wireframeFilePath;
	/**
	 * Set only after a wireframe bitmap has been decoded and shown; it changes how alpha step 2
	 * treats the side panels.
	 */
	public boolean wireframeLoaded = false;

	public boolean partialAbgr = false;

	/**
	 * Current fade step, kept in 0..3, or in 0..4 when partialAbgr is set; step 0 means the
	 * wireframe is hidden.
	 */
	public int alphaStep = 0;
	
	/**
	 * These static accessors let the anonymous listeners reach the activity's state.
	 */
	public static void cycleAlpha( PickerViewActivity activity )
	{
		activity.updateAlpha();
	}

	public static boolean isShotlistEnabled( PickerViewActivity activity )
	{
		return activity.shotlistEnabled;
	}
	
	public static PhotoFileList getSessionData( PickerViewActivity activity )
	{
		return activity.sessionData;
	}
	public static String getFilePath( PickerViewActivity activity )
	{
		return activity.filePath;
	}
	public static boolean isLastPhoto( PickerViewActivity activity )
	{
		return activity.isLastPhoto;
	}
	
	public final void setupButtons()
	{
		try
		{
    		// setup "reject" button
    		ImageButton ibReject = findViewById( R.id.bt_photo_reject );
    		// The button is disabled while listeners are attached and is only enabled and shown at
    		// the end; if anything in between throws, both buttons stay disabled.
    		ibReject.setEnabled( false );

			ibReject.setOnClickListener( new View.OnClickListener()
			{ 
				@Override 
				public void onClick( View v )
				{
					// In shot-list mode the caller gets the result directly; otherwise the next
					// capture activity is started and told the outcome through EXTRA_RESULT.
					if( isShotlistEnabled(PickerViewActivity.this) )
					{ 
						setResult( RESULT_CANCELED ); // Cancel photo
					}
					else
					{
						Intent intent = new Intent(); 
						intent.setClassName( PickerViewActivity.this, "com.melrebex.ui.activity.CitNowPhotoActivity" );
						intent.putExtra( "capture_photo_session_data", getSessionData(PickerViewActivity.this).toJsonString() );
						intent.putExtra( EXTRA_FILE_PATH, getFilePath(PickerViewActivity.this) );
						intent.putExtra( EXTRA_RESULT, RESULT_CANCELED ); 
						PickerViewActivity.this.startActivity( intent );
					}
					// Runs after either branch, so a reject always closes this activity unless
					// starting the intent throws.
					PickerViewActivity.this.finish(); // Negative button pressed
				}
			} ); 

			// setup "done" button
    		ImageButton ibDone = findViewById( R.id.bt_photo_done );
    		ibDone.setEnabled( false );

			ibDone.setOnClickListener( new View.OnClickListener()
			{ 
				@Override 
				public void onClick( View v )
				{
					if( isShotlistEnabled(PickerViewActivity.this) )
					{
						setResult( RESULT_OK );
					}
					else
					{
						// On the last photo the save step takes over, and the return skips the
						// finish call below on this path.
						if( isLastPhoto(PickerViewActivity.this) )
						{
							CaptureActivity.savePhotosAndLaunch( PickerViewActivity.this, getSessionData(PickerViewActivity.this) );
							return;
						}
						else
						{
							Intent intent = new Intent(); 
							intent.setClassName( PickerViewActivity.this, "com.melrebex.ui.activity.CitNowPhotoActivity" );
							intent.putExtra( "capture_photo_session_data", getSessionData(PickerViewActivity.this).toJsonString() );
							intent.putExtra( EXTRA_FILE_PATH, getFilePath(PickerViewActivity.this) );
							intent.putExtra( EXTRA_RESULT, RESULT_OK ); 
							PickerViewActivity.this.startActivity( intent ); 
						}
					}
					PickerViewActivity.this.finish();
				}
			} );

			// enable buttons
			ibReject.setEnabled( true );
			ibReject.setVisibility( View.VISIBLE );

			ibDone.setEnabled( true );
			ibDone.setVisibility( View.VISIBLE );
		}
		catch( Error e ) { AppLog.logError( e, false ); }
		catch( Exception e ) { AppLog.logException( e, false ); }
	}

	@SuppressLint({ "NewApi", "DefaultLocale" })
	public final void loadPhoto()
	{
		try
		{
			// A null or empty path leaves the image view unchanged.
			if( filePath != null && !filePath.isEmpty() )
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes at half width and half height to cut memory before rescaling.
				options.inSampleSize = 2;
				Bitmap origBitmap = BitmapFactory.decodeFile( filePath, options );
				ImageView photoView = findViewById( R.id.iv_photo_image );

				// If decoding returned null or scaling fails, the error is logged here and the
				// unscaled (or null) bitmap is still set below.
				try
				{
					String.format( "PickerViewActivity :: initImage :: rescaling image :: GL10.GL_MAX_TEXTURE_SIZE: [%d]", GL10.GL_MAX_TEXTURE_SIZE );
					Point screenSize = new Point();
					getWindowManager().getDefaultDisplay().getSize( screenSize );

					// Example: a 4000x3000 file decodes to 2000x1500; on a 1080-pixel-wide screen
					// the scale is about 1.85, giving 1080x810, so the bitmap fills the screen
					// width and keeps its aspect ratio.
					float scale = (float)origBitmap.getWidth()/(float)screenSize.x;
					String.format( "PickerViewActivity :: initImage :: rescaling image :: scale: [%f]", scale );

					String.format( "PickerViewActivity :: initImage :: orginal image :: Width: [%d] :: Height: [%d]", origBitmap.getWidth(), origBitmap.getHeight() );
					screenSize.x = (int) (origBitmap.getWidth() / scale);
					screenSize.y = (int) (origBitmap.getHeight() / scale);
					String.format( "PickerViewActivity :: initImage :: new size image :: Width: [%d] :: Height: [%d]", screenSize.x, screenSize.y );
					Bitmap resizedBitMap = Bitmap.createScaledBitmap(origBitmap, screenSize.x, screenSize.y, true);
					origBitmap = resizedBitMap;

					// Caps the wireframe view's height at the photo's scaled height; imgView must
					// already be assigned, which onCreate does before calling this.
					imgView.requestLayout();

					if( imgView.getLayoutParams().height > screenSize.y )
						imgView.getLayoutParams().height = screenSize.y;
				}
				catch( Error e ) { AppLog.logError( e, false ); }
				catch( Exception e ) { AppLog.logException( e, false ); }

				photoView.setImageBitmap( origBitmap );
			}
		}
		catch( Error e ) { AppLog.logError( e, false ); }
		catch( Exception e ) { AppLog.logException( e, false ); }
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.photo_view_activity );

        try
        {
            // Get the message from the intent
            Bundle extras = getIntent().getExtras();
            // Each extra is optional; a missing key leaves that field's default.
            if( extras != null )                                                 
            {
    			if( extras.containsKey(EXTRA_LAST) )
    				isLastPhoto = extras.getBoolean( EXTRA_LAST );
    			if( extras.containsKey(EXTRA_FILE_PATH) )
    				filePath = extras.getString( EXTRA_FILE_PATH );
				if( extras.containsKey(EXTRA_INFO_TEXT) )
				{
					TextView tvInfo = findViewById( R.id.tv_photo_info );
					tvInfo.setText( extras.getString(EXTRA_INFO_TEXT) );
					tvInfo.setVisibility( View.VISIBLE );
				}
				if( extras.containsKey("capture_photo_session_data") )
					sessionData = new PhotoFileList( extras.getString("capture_photo_session_data") );

				// flag to tell if the activity is called as a wrapper for the Shot list
				if( extras.containsKey(EXTRA_SHOTLIST_ENABLED) )
					shotlistEnabled = extras.getBoolean( EXTRA_SHOTLIST_ENABLED );

				// Capture Shot List Assist
				if( extras.containsKey( EXTRA_WIREFRAME_FILE_PATH ) )
					wireframeFilePath = extras.getString( EXTRA_WIREFRAME_FILE_PATH );
				if( extras.containsKey( EXTRA_HIDE_BUTTONS ) )
					hideButtons = extras.getBoolean( EXTRA_HIDE_BUTTONS );
				if( extras.containsKey( EXTRA_PARTIAL_ABGR ) )
					partialAbgr = extras.getBoolean( EXTRA_PARTIAL_ABGR );
            }

			// Looked up before loadPhoto, which adjusts this view's layout height.
			imgView = findViewById( R.id.iv_wireframe );
			loadPhoto();

			// With hidden buttons no click handlers are attached by this class, so the done button
			// and the key shortcuts in onKeyDown have no listener from here.
			if( !hideButtons )
				setupButtons();

        }
		catch( Error e ) { AppLog.logError( e, false ); }
		catch( Exception e ) { AppLog.logException( e, false ); }
    }

    public final void updateAlpha() {
    	alphaStep++;
    	// Wraps after the last step: the order is 1,2,3,0 normally, or 1,2,3,4,0 with partialAbgr.
    	if (alphaStep > (partialAbgr ? 4 : 3)) {
    		alphaStep = 0;
    	}

    	// The wireframe fades from 0.9 through 0.6 and 0.3 to hidden. With partialAbgr the overlay
    	// follows, except at step 4, where the wireframe is hidden but the overlay returns to 0.9.
    	// overlayView comes from setupOverlay.
    	if (imgView != null) {
    		switch (alphaStep) {
    			case 1:
    				imgView.setAlpha(0.9f);

    				if (partialAbgr) {
    		    		overlayView.setAlpha(0.9f);
    				}
    				break;
    			case 2:
         			imgView.setAlpha(0.6f);

         			if (partialAbgr) {
    		    		overlayView.setAlpha(0.6f);
    				}
    				break;
    			case 3:
         			imgView.setAlpha(0.3f);

         			if (partialAbgr) {
    		    		overlayView.setAlpha(0.3f);
    				}
    				break;
    			case 4:
         			imgView.setAlpha(0.0f);
         			if (partialAbgr) {
    		    		overlayView.setAlpha(0.9f);
    				}
    				break;
    			case 0:
    			default:
    				imgView.setAlpha(0.0f);
    				if (partialAbgr) {
    		    		overlayView.setAlpha(0.0f);
    				}
    				break;
    		}
    	}

		// Panels sit at 0.9 at steps 1 and 3. At step 2 they are hidden unless a wireframe is
		// loaded. Step 4 has no case here and falls to default, which hides them.
		if (leftPanel != null && rightPanel != null) {

			switch (alphaStep) {
			case 1:
				leftPanel.setAlpha(0.9f);
				rightPanel.setAlpha(0.9f);
				break;
			case 2:
				leftPanel.setAlpha(0.0f);
				rightPanel.setAlpha(0.0f);

				if (!wireframeLoaded) {
					break;
				}
				// falls through: with a loaded wireframe the panels are shown again

			case 3:
				leftPanel.setAlpha(0.9f);
				rightPanel.setAlpha(0.9f);
				break;

			case 0:
			default:
				leftPanel.setAlpha(0.0f);
				rightPanel.setAlpha(0.0f);
				break;
			}
		}
    }

	@SuppressLint("NewApi")
    public final void hideSystemUi() {
		// The low-profile flag is applied through the photo image view; a null lookup skips it.
		View decorView = findViewById( R.id.iv_photo_image );
		if (decorView != null) {
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
		}
	}

	public final void setupOverlay()
	{
		// Must run before updateAlpha is called with partialAbgr set, because that method sets the
		// alpha on overlayView without a null check.
		overlayView = findViewById(R.id.v_overlay);
		if (partialAbgr) {
    		findViewById(R.id.v_partial_overlay).setVisibility( View.VISIBLE );
		}
	}

    @Override
    @SuppressLint("NewApi")
    public boolean onKeyDown( int keyCode, KeyEvent event )
    {
    	event.toString();
        // With hidden buttons, BACK closes the activity; the next check still reports the key as
        // consumed.
        if( keyCode == KeyEvent.KEYCODE_BACK && hideButtons) {
        	finish();
        }
        if( keyCode == KeyEvent.KEYCODE_BACK  // BACK key is consumed
        ||  keyCode == KeyEvent.KEYCODE_VOLUME_DOWN  // volume down and focus keys are disabled
        ||  keyCode == KeyEvent.KEYCODE_FOCUS ) {
            return true;
        }
        else if( event.getAction() == KeyEvent.ACTION_DOWN
		&&   (keyCode == KeyEvent.KEYCODE_VOLUME_UP  // these keys act as the DONE button
		|| 	   keyCode == KeyEvent.KEYCODE_CAMERA
		|| 	   keyCode == KeyEvent.KEYCODE_ENTER ) ) { 
            ImageButton ibDone = findViewById( R.id.bt_photo_done );
            ibDone.callOnClick();
            return true;
        }
        else {
            return super.onKeyDown( keyCode, event );
        }
    }               

	@Override
	public void onResume()
	{
		super.onResume();

		hideSystemUi();

		// Runs on every resume in shot-list mode. loadWireframe must come before fitLayout because
		// it assigns the side panels that fitLayout resizes.
		if( shotlistEnabled )
		{
			overlayImage = findViewById(R.id.iv_overlay_toggle);

			overlayImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick( View v ) {
					cycleAlpha( PickerViewActivity.this );
				}
			});

			loadWireframe();
			fitLayout();
			setupOverlay();
		}
	}

	public void fitLayout()
	{
		try {
			Point screenSize = new Point();
			getWindowManager().getDefaultDisplay().getSize( screenSize );

			float screenRatio = ( float ) screenSize.x / ( float ) screenSize.y;
			// Decodes the photo at full size just to read its aspect ratio; a null result throws
			// and is logged by the catch.
			Bitmap origBitmap = BitmapFactory.decodeFile( filePath );
			float imageRatio = ( float ) origBitmap.getWidth() / ( float ) origBitmap.getHeight();

			// Letterbox fit: on a 2400x1080 screen (ratio 2.22), a 16:9 photo (1.78) gets fitWidth
			// 1920 and fitHeight 1080. On a screen narrower than the image, the width is the
			// screen width and the height shrinks.
			int fitWidth = screenRatio > imageRatio ? ( int ) ( screenSize.y * imageRatio ) : screenSize.x;
			int fitHeight = screenRatio >= imageRatio ? screenSize.y : ( int ) ( screenSize.x / imageRatio );
			RelativeLayout.LayoutParams layoutParams;
			// Only the frame's width is changed; its height is left to the layout.
			View captureImage = findViewById( R.id.rl_photo_frame );
			layoutParams = ( RelativeLayout.LayoutParams ) captureImage.getLayoutParams();
			layoutParams.width = fitWidth;
			captureImage.setLayoutParams( layoutParams );

			// Side panels are sized only for frames wider than 1.4. The expression reduces to
			// (fitWidth - fitHeight*4/3)/2, so 1920x1080 gives 240-pixel panels around a central
			// 1440x1080 area with a 4:3 ratio.
			if((float)fitWidth/(float)fitHeight > 1.4f) {
				layoutParams = ( RelativeLayout.LayoutParams ) leftPanel.getLayoutParams();
				layoutParams.width = ( int ) (( (float)fitWidth - (float)fitWidth / ((float)fitWidth / (float)fitHeight) * (4f / 3f))/2);

				leftPanel.setLayoutParams( layoutParams );

				layoutParams = ( RelativeLayout.LayoutParams ) rightPanel.getLayoutParams();
				layoutParams.width = ( int ) (( (float)fitWidth - (float)fitWidth / ((float)fitWidth / (float)fitHeight) * (4f / 3f))/2);

				rightPanel.setLayoutParams( layoutParams );

				overlayImage.setVisibility( View.VISIBLE );
			}

		} catch ( Exception e ) {
			AppLog.logException( e, false );
		}
	}

	public final void loadWireframe()
	{
		leftPanel = findViewById( R.id.v_left_grey_panel );
		rightPanel = findViewById( R.id.v_right_grey_panel );

		// Panels and wireframe start visible but fully transparent, matching alpha step 0.
		leftPanel.setVisibility( View.VISIBLE );
		leftPanel.setAlpha( 0.0f );

		rightPanel.setVisibility( View.VISIBLE );
		rightPanel.setAlpha( 0.0f );

		imgView.setVisibility( View.VISIBLE );
		imgView.setAlpha( 0.0f );

		// In hidden-button mode, tapping the wireframe is the way to close the activity.
		if( hideButtons )
		{
			imgView.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					finish();
				}
			} );
		}

		// Without an existing wireframe file, wireframeLoaded stays false and this method does not
		// show the toggle image.
		if( wireframeFilePath == null || wireframeFilePath.isEmpty() || !new File( wireframeFilePath ).exists() ) return;

		try
		{
			Bitmap origBitmap = BitmapFactory.decodeFile( wireframeFilePath );

			try
			{
				String.format( "PickerViewActivity :: initImage :: rescaling image :: GL10.GL_MAX_TEXTURE_SIZE: [%d]", GL10.GL_MAX_TEXTURE_SIZE );
				Point screenSize = new Point();
				getWindowManager().getDefaultDisplay().getSize( screenSize );

				// Same width-fit scaling as loadPhoto, but without the half-size sampling.
				float scale = (float)origBitmap.getWidth()/(float)screenSize.x;
				String.format( "PickerViewActivity :: initImage :: rescaling image :: scale: [%f]", scale );

				String.format( "PickerViewActivity :: initImage :: orginal image :: Width: [%d] :: Height: [%d]", origBitmap.getWidth(), origBitmap.getHeight() );
				screenSize.x = (int) (origBitmap.getWidth() / scale);
				screenSize.y = (int) (origBitmap.getHeight() / scale);
				String.format( "PickerViewActivity :: initImage :: new size image :: Width: [%d] :: Height: [%d]", screenSize.x, screenSize.y );
				Bitmap resizedBitMap = Bitmap.createScaledBitmap(origBitmap, screenSize.x, screenSize.y, true);

				origBitmap = resizedBitMap;
				// The toggle image only appears here if scaling succeeded.
				overlayImage.setVisibility( View.VISIBLE );
			}
			catch (Error e)
			{
				AppLog.logError(e, false);
			}
			catch (Exception e)
			{
				AppLog.logException(e, false);
			}

			imgView.setImageBitmap( origBitmap );
			// From here on, alpha step 2 keeps the side panels visible.
			wireframeLoaded = true;
		}
		catch( Exception e )
		{
			AppLog.logException( e, false );
		}
	}
}
