/*
 * Lets the user scan a code with an in-app capture activity and shows the raw and decoded results.
 * onCreate loads the layout and starts the permission check. Once onPermissionsGranted runs,
 * setupButtons wires the scan button and two copy buttons and, for one package name, reveals
 * capture option toggles. The scan button launches the class named by
 * CodeScannerCaptureActivity.getCaptureActivityName for a result. onActivityResult parses that
 * result with the ZXing integration helper, decodes the content and fills two text fields,
 * colouring the decoded field by licence expiry. Hardware keys can also start a scan or close the
 * screen.
 */
package com.melrebex.ui.code.scanner;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.melrebex.ui.splash.PermissionActivity;

import java.util.Calendar;

import com.melrebex.diagnostics.AppLog;

import licence.LicenceQrData;
import validation.ScanContentValidator;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import app.util.DateUtils;

public class CodeScannerActivity extends PermissionActivity {

	//***************************************************************************
	// ---- Constants
	public static final boolean SCANNER_ENABLED =  true;

	//***************************************************************************
	// ---- Internals
	public boolean captureOptionsEnabled =  false;

	//***************************************************************************
	// ---- Internals
    public static boolean isCaptureOptionsEnabled(CodeScannerActivity instance) {
        // Read by the scan click listener at click time; the flag is set true only in
        // setupButtons, for one package name.
        return instance.captureOptionsEnabled;
    }

    //*************************************************************************
    // *** Zxing
    //*************************************************************************
    /// Activity listener.
	@Override
    @SuppressLint("NewApi")
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		try {
			// parseActivityResult gives null when requestCode is not the one used at
			// startActivityForResult, so results of other requests end in the toast below.
			final IntentResult letter = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

			if(letter == null) {
				Toast toast = Toast.makeText(getApplicationContext(), "No scan data received!", Toast.LENGTH_SHORT);
				toast.show(); return;
			}

			String scanContent = letter.getContents();
			String scanFormat  = letter.getFormatName();
			// A cancelled or empty scan yields no contents and returns without touching the text
			// fields.
			if(scanContent == null || scanContent.isEmpty()) return;

			// decode returns null for content it does not accept; that case shows a fixed message
			// instead of decoded text.
			final String conStr= ScanContentValidator.decode(scanContent);

			final EditText textScan = findViewById(R.id.Main_Code_Scanner_TextQrScan);
			final EditText textJson = findViewById(R.id.Main_Code_Scanner_TextJson);

			// The raw field shows the format name and the content on two lines. When the result
			// intent has no format extra, as returnScanResult builds it, the first line reads
			// scanFormat: null.
			String tmpStr=null;
			tmpStr = "scanFormat: " + scanFormat + "\n";
			if(scanContent != null) { tmpStr += "scanContent: " + scanContent; }
			textScan.setText(tmpStr);

			// Reset to white on every scan, so a red or green from an earlier expiry check does
			// not carry over.
			textJson.setBackgroundColor(Color.WHITE);					/// regular input
			if(conStr == null){
				textJson.setText("Not Brightway QR code.");
			} else {
				LicenceQrData qrRequest = new LicenceQrData(conStr);
				// Only a non-empty expiry timestamp adds the expiry lines and the colour;
				// otherwise the decoded text is shown as it is, on white.
				if(qrRequest.timestampExpires != null && !qrRequest.timestampExpires.isEmpty()) {
					/// Append the expiry time and its distance from now.
					Calendar cal = DateUtils.parseUtc(qrRequest.timestampExpires, "yyyyMMddHHmmss");
					// The timestamp was parsed as UTC with pattern yyyyMMddHHmmss. The decoded
					// text gets the parsed time, plus the difference from now both as a raw number
					// and as described text.
					String   tmp = conStr;
							 tmp = tmp + String.format("\n timestampExpires: [%s]", cal.getTime().toString());
					long xres = DateUtils.differenceFromNow(cal);
							 tmp = tmp + String.format("\n timestampExpiresDiff: [%s]",
							String.format("(%s) - %s", String.valueOf(xres), DateUtils.describeDifference(xres)));

							 textJson.setText(tmp);
							 // The colour follows the expired flag of LicenceQrData, not the
							 // difference computed above.
							 textJson.setBackgroundColor(qrRequest.expired ? Color.RED : Color.GREEN);
				} else {
					textJson.setText(conStr);
				}
			}
		} catch (Exception e) {
			// Any exception is logged; fields already set before it keep their new text.
			AppLog.logException(e, false);
		}
	}

	//***************************************************************************
    // Called by PermissionActivity.
    @Override
    public void onPermissionsGranted(){
       // Buttons are wired only after permissions are granted; until then the scan button has no
       // listener.
       setupButtons();
    }

	//*************************************************************
	//
	public void setupButtons() {

		/// Start the scanner Activity.
		final Button buttonScan = findViewById(R.id.Main_Code_Scanner_ButtonScan);
		// Builds an explicit intent to the capture activity and waits for its result in
		// onActivityResult.
		buttonScan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
                try {
                    Intent intent = new Intent();

					// The three toggle values are sent as boolean extras only when capture options
					// are enabled; otherwise the intent carries no extras.
					if( CodeScannerActivity.isCaptureOptionsEnabled(CodeScannerActivity.this)) {

						/** extra capture options of the scanner build */
						ToggleButton toggleRawValue = CodeScannerActivity.this.findViewById(R.id.Main_Code_Scanner_ToggleSaveOriginal);
						// Each toggle is looked up by id and counts as off when the layout lacks
						// it.
						boolean saveOriginalFlag = false;
						if (toggleRawValue != null) {
							saveOriginalFlag = toggleRawValue.isChecked();
						}

						toggleRawValue = CodeScannerActivity.this.findViewById(R.id.Main_Code_Scanner_ToggleSaveResized);
						boolean saveResizedFlag = false;
						if (toggleRawValue != null) {
							saveResizedFlag = toggleRawValue.isChecked();
						}

						toggleRawValue = CodeScannerActivity.this.findViewById(R.id.Main_Code_Scanner_ToggleForceJpeg);
						boolean forceJpegFormat = false;
						if (toggleRawValue != null) {
							forceJpegFormat = toggleRawValue.isChecked();
						}

						intent.putExtra("saveToFileOriginalFlag", saveOriginalFlag);
						intent.putExtra("saveToFileResizedFlag", saveResizedFlag);
						intent.putExtra("forceJpegFormatFlag", forceJpegFormat);
					}

                    String clsName = CodeScannerCaptureActivity.getCaptureActivityName();
                    // setClassName with this activity as context resolves the name within this
                    // app's package.
                    intent.setClassName(CodeScannerActivity.this,  clsName);
                    // 49374 must stay equal to the code parseActivityResult checks; any other code
                    // would make every result show the no-data toast.
                    CodeScannerActivity.this.startActivityForResult(intent, 49374);	/// 0xC0DE scan request code

                } catch (Exception E) {
                    AppLog.logException(E, false);
                }
            }
        });

		Button buttonCopyTextQrScan = findViewById(R.id.Main_Code_Scanner_ButtonCopyTextQrScan);
		buttonCopyTextQrScan.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View view) {
				try {
					EditText editText    = findViewById(R.id.Main_Code_Scanner_TextQrScan);
					String stringTextQrScan = editText.getText().toString();
					if(stringTextQrScan != null && ! stringTextQrScan.isEmpty()) {
						String message = String.format("CodeScannerActivity :: buttonCopyTextQrScan :: onClick :: stringTextQrScan: [%s]", stringTextQrScan);

						// The copy is skipped when the field is empty or no clipboard service is
						// returned; QR data is the clip label.
						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						if(clipboard != null) {
							ClipData textScan = ClipData.newPlainText("QR data", stringTextQrScan);
							clipboard.setPrimaryClip (textScan);
						}
					}
				} catch (Exception E) {
                    AppLog.logException(E, false);
                }
			}
		});

		// Works like the raw copy button, but copies the decoded field under the label QR decoded
		// data.
		Button buttonCopyTextJson = findViewById(R.id.Main_Code_Scanner_ButtonCopyJsonScanResult);
		buttonCopyTextJson.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View view) {
				try {
					EditText editText = findViewById(R.id.Main_Code_Scanner_TextJson);
					String stringTextJson = editText.getText().toString();
					if(stringTextJson != null && ! stringTextJson.isEmpty()) {
						String message = String.format("CodeScannerActivity :: buttonCopyTextQrScan :: onClick :: stringTextJson: [%s]", stringTextJson);

						ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						if(clipboard != null) {
							ClipData textJson = ClipData.newPlainText("QR decoded data", stringTextJson);
							clipboard.setPrimaryClip (textJson);
						}
					}
				} catch (Exception E) {
                    AppLog.logException(E, false);
                }
			}
		});

		final String pkgName = getPackageName();
		// Capture options are switched on only when the package name equals this value, ignoring
		// case. The flag and the now visible toggles take effect on the next scan click.
		if(pkgName.equalsIgnoreCase("com.melrebex.citnow.code.scanner")) {
			captureOptionsEnabled = true;
			final FrameLayout toggleFrameLayout = findViewById(R.id.Main_Code_Scanner_ToggleFrameLayout);
			toggleFrameLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before startPermissionCheck, since setupButtons, reached through
		// onPermissionsGranted, looks up its views.
		setContentView(R.layout.activity_code_scanner);

		try {
	        startPermissionCheck();
		} catch (Exception e) {
            AppLog.logException(e, false);
		}
	}

	//******************************************************************************
	// ---- Directives.
    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent letter) {
        final String str = letter.toString();

		// Back closes the screen. Volume down and focus are swallowed, so they neither change the
		// volume nor reach the default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
                finish();
				return true;
			case KeyEvent.KEYCODE_VOLUME_DOWN:
			case KeyEvent.KEYCODE_FOCUS:
				return true;
		}
		
		/// Start a scan when the camera, volume up or enter key goes down.
		if (letter.getAction() != KeyEvent.ACTION_DOWN) {
			return super.onKeyDown(keyCode, letter);
		} else {
				// On key-down, volume up, camera and enter start a scan; other keys and non-down
				// events get the default handling.
				switch (keyCode) {
					case KeyEvent.KEYCODE_VOLUME_UP:
					case KeyEvent.KEYCODE_CAMERA:
					case KeyEvent.KEYCODE_ENTER:

						/// Click the scan button.
						final Button buttonSampleMulti =
								findViewById(R.id.Main_Code_Scanner_ButtonScan);
						// callOnClick runs the scan listener; before setupButtons has run there is
						// no listener, and the key is consumed with no effect.
						buttonSampleMulti.callOnClick();
						return true;
				}
		}
		return super.onKeyDown(keyCode, letter);
    }
}
