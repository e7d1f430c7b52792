/*
 * First screen of the capture flow. It shows an editable capture profile and output folder, checks
 * the profile's format, and starts SamsungCameraActivity with both values. On first run it reads
 * the camera's MediaRecorder output sizes and picks one. From that it builds a default profile
 * such as "1080p_1.2Mb_30fps", stores it and the folder in "CameraSettings", and stores the size
 * list in "availableSizes". Later runs reload the stored values instead of querying the camera.
 * Fields are filled before bindViews copies them into the inputs, and missing permissions are
 * requested after that.
 */
package com.melrebex.camera2.video;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.util.Size;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.regex.Pattern;

public class VideoSettingsActivity extends Activity {
	
    public static final String TAG = "VideoSettingsActivity";
    
    /**
     * Left null here until loadVideoSizes defaults it to "0".
     */
    public String cameraId;
    /**
     * Height of the chosen size as text, such as "1080"; it forms the first part of the default
     * profile.
     */
    public String videoHeight;
    
    public String captureProfile, videoPath;
    public SharedPreferences.Editor prefsEditor;
    
    public Size[] availableSizes;
    public Size selectedSize;
    
    // Layout In- and Outputs
    public EditText profileInput;
    public EditText pathInput;
    public ImageButton startButton;
    
    // Permissions
    public static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.CAMERA,
    		Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public static final int PERMISSION_REQUEST_CODE = 1;
    
    /**
     * Needs videoHeight and availableSizes already set, so it is called only from loadVideoSizes
     * after a size is chosen. Example: height 720 yields "720p_1.2Mb_30fps", which passes
     * isCaptureProfileValid.
     */
    public final void saveDefaultSettings()
    {
    	videoPath = getVideoDirectory(this);
    	captureProfile = videoHeight + "p" + "_" + "1.2" + "Mb" + "_" + "30" + "fps";
    	
    	prefsEditor = this.getSharedPreferences("CameraSettings", 0).edit();
		prefsEditor.putString("captureProfile", captureProfile);
		prefsEditor.putString("videoPath", videoPath);
		prefsEditor.putString("text", "text");
		prefsEditor.apply();
		
    	SharedPreferences.Editor sizesEditor = this.getSharedPreferences("availableSizes", 0).edit();
    	int sizeIndex = 0;
    	for (Size s : availableSizes)
    	{
    		// Keys are array indexes "0", "1" and so on, with values like "1920x1080".
    		sizesEditor.putString(Integer.toString(sizeIndex++), s.getWidth() + "x" + s.getHeight());
    	}
    	sizesEditor.apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_settings);
        
        // If we already saved capture settings, display them
        SharedPreferences sPref = this.getSharedPreferences("CameraSettings", 0);
        // A stored profile means the first run is done, so the camera is not queried again and
        // availableSizes stays null.
        if (sPref.getString("captureProfile", null) != null)
        {
        	captureProfile = sPref.getString("captureProfile", "");
        	videoPath = sPref.getString("videoPath", "");
        }
        else // else load the appropriate settings
        {
        	loadVideoSizes();
        }
        
        // Must follow the load so the inputs show the loaded or default values.
        bindViews();

        // The check runs on every creation; the request is asynchronous and onCreate does not wait
        // for the answer.
        if(!hasPermissions(REQUIRED_PERMISSIONS)) {
            ActivityCompat.requestPermissions(this,
            		REQUIRED_PERMISSIONS,
                    PERMISSION_REQUEST_CODE);
        }
    }

    public final void bindViews() {
    	profileInput = findViewById(R.id.capture_profile_input);
    	profileInput.setText(captureProfile);
    	pathInput = findViewById(R.id.video_path_input);
    	pathInput.setText(videoPath);
    	
    	startButton = findViewById(R.id.start_capture_button);
    	startButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only the profile is validated; the path text is passed on as typed.
				captureProfile = profileInput.getText().toString();
				if (isCaptureProfileValid())
				{
					startCaptureActivity();
				}
				else // rise toast of invalid values
				{
				    Toast toast = Toast.makeText(VideoSettingsActivity.this, "Capture profile is not valid!", Toast.LENGTH_SHORT);
				    toast.show();
				}
			}
    	});
    }
    
    /**
     * Accepts 3 or 4 digits and "p", one digit with an optional single decimal, "Mb", then 1 to 3
     * digits and "fps", each part joined by "_". For example, "1080p_12Mb_30fps" fails because the
     * bitrate allows only one whole digit.
     */
    public final boolean isCaptureProfileValid()
    {
    	//regex pattern for profiles
    	Pattern p = Pattern.compile("[0-9]{3,4}p_[0-9](\\.[0-9])?Mb_[0-9]{1,3}fps", Pattern.CASE_INSENSITIVE);
    	// matches() requires the whole text to fit the pattern, and case is ignored. For example
    	// "720P_2MB_30FPS" passes and "x1080p_1.2Mb_30fps" does not.
    	return p.matcher(captureProfile).matches();
    }
    
    public final void startCaptureActivity()
    {
		Intent intent = new Intent(this, SamsungCameraActivity.class);
		// Both extras are read from the inputs, and the path is sent under "absolutePath".
		intent.putExtra("captureProfile",profileInput.getText().toString());
		intent.putExtra("absolutePath", pathInput.getText().toString());
        startActivity(intent);
    }
    
    /**
     * Returns false at the first permission not granted; an empty array yields true.
     */
    public final boolean hasPermissions(String[] permissions) {
        for(String permission : permissions) {
            if(ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Returns the app-specific external files folder with a trailing "/", or "" when
     * getExternalFilesDir returns null because shared storage is unavailable.
     */
    public final String getVideoDirectory(Context context) {
        String absolutePath = "";
        File rootDir = context.getExternalFilesDir(null);
        if (rootDir != null) {
            absolutePath = rootDir.getAbsolutePath() + "/";
        }
        return absolutePath;
    }
    
    public void loadVideoSizes() {
        if (cameraId == null || cameraId.isEmpty()) {
            cameraId = "0";
        }
        String error = "Couldn't find any suitable video size.";
        boolean throwError = false;

        try {
            CameraManager manager = (CameraManager) getSystemService(CAMERA_SERVICE);
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
            StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            if (map == null) {
                // This exception is not one of the types caught below, so it leaves
                // loadVideoSizes.
                throw new RuntimeException("Cannot get available preview/video sizes");
            }
            availableSizes = map.getOutputSizes(MediaRecorder.class);
            selectedSize = chooseVideoSize(availableSizes);
			videoHeight = Integer.toString(selectedSize.getHeight());
			
			saveDefaultSettings();
        } catch (CameraAccessException e) {
            error = "Cannot access the camera.";
            throwError = true;
        } catch (NullPointerException e) {
            // Printed, and the error dialog is shown for this case.
            e.printStackTrace();
            // The error text keeps its default, so the dialog reports that no suitable size was
            // found.
            throwError = true;
        } catch (ArrayIndexOutOfBoundsException e) {
            error = "Couldn't find any suitable video size.";
            throwError = true;
        }
        // Any caught failure skips saveDefaultSettings, so the next launch queries the camera
        // again.
        if (throwError) {
            showError(error);
        }
    }
    
    // Prefers a 16:9 size of at most 1080 lines, else the first available size
    public static Size chooseVideoSize(Size[] choices) {
        for (Size size : choices) {
            // Integer arithmetic is evaluated left to right: 1080*16/9 = 17280/9 = 1920, which
            // matches 1920x1080. For 1088, 17408/9 truncates to 1934. The first match in array
            // order wins, not the largest.
            if (size.getWidth() == (size.getHeight() * 16/9) && size.getHeight() <= 1080) {
                return size;
            }
        }
        if (choices.length > 0) {
            return choices[0];
        } else {
            // An empty array throws here, and loadVideoSizes catches it to show the "no suitable
            // size" dialog.
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public final void showError(String error) {
        DialogInterface.OnClickListener finishClicker = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog's only button is Cancel, and it closes this screen.
                finish();
            }
        };
        new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert)
                .setTitle("Error")
                .setMessage(error)
                .setNegativeButton(android.R.string.cancel, finishClicker)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this activity.
        finish();
    }
}
