/*
 * Shows whether the device is activated and offers the matching next steps. onCreate asks
 * ActivationHelper for the state, builds the status text and sets up a full-screen action bar. It
 * then passes the state to setupButtons. When activated, only the close button shows, and it leads
 * to the home activity. Otherwise the close button is hidden and retry and scan buttons appear
 * instead. The retry path goes through showSettingsDialog, which wipes app data before opening
 * settings. Each click handler logs its own exceptions through AppLog instead of letting them
 * escape.
 */
package com.melrebex.ui.activation;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.system.tools.ZypeApplication;

import activation.ActivationHelper;
import app.core.AnalyticsLogger;
import app.reset.AppDataCleaner;

/**
 * Shows the result of the activation and the follow-up actions.
 *
 */
@SuppressLint("NewApi")
public class ActivationResultActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activation_result);

		// Any exception in this block is logged and the later steps are skipped. For example, a
		// failure inside setupActionBar leaves the status text and the buttons unset.
		try {
			final String title = getResources().getString(R.string.MAIN_APP_TITLE);

			ActivationHelper activation = new ActivationHelper(this);
			
			// This flag, read once here, decides which buttons setupButtons shows.
			boolean isActivated = activation.isActivated();

			String message = null;

			if (activation.isActivated()) {
				// Only a successful activation is reported to analytics, along with the
				// application object's account info converted to a map.
				AnalyticsLogger.logQrScanned(((ZypeApplication) getApplicationContext()).accountInfo.toMap());

				// The newline entries put two line breaks between the texts, so the result is the
				// success text, a blank line, then the info text.
				String[] lines_en_US = {
						getResources().getString(R.string.MAIN_APP_ACTIVATION_SUCCESS),
						"\n",
						"\n",
						getResources().getString(R.string.MAIN_ACTIVATION_INFO)
				};

				message = "";

				// Joins the lines; the line breaks are entries of their own
				for (int i = 0, size = lines_en_US.length; i < size; ++i) {
					String line = lines_en_US[i];
					message += line;
				}

			} else {
				message = getResources().getString(R.string.MAIN_ACTIVATION_MESSAGE);
			}

			setupActionBar(title);

			// User Interface components
			//
			// Status Text
			TextView statusTextView = (TextView) findViewById(R.id.activation_status_text);

			statusTextView.setText(message);

			// Buttons
			//
			setupButtons(isActivated);
		}
		catch (Exception e) {
			AppLog.logException(e, false);
		}
    }
		    
    @Override
    public void onDestroy() {
    	super.onDestroy();    	
    }
    
    @Override
    public void onPause() {
    	super.onPause();    	
    }
    
    @Override
    public void onRestart() {
    	super.onRestart();    	
    }

	/**
	 * Every key press is consumed by returning true, so keys such as Back never reach the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		String eventString = event.toString();

		// Any key acts like the close button while it exists
		View closeButton = (Button) findViewById(R.id.btn_activation_close);
		// findViewById still returns the button while it is hidden. So when not activated, a key
		// press also runs the close listener, which exits the process or finishes the activity.
		if (closeButton != null) {
			// Perform click for this button.
			closeButton.performClick();
			return true;
		}

		// Reached only when the layout has no close button; the process is then ended through the
		// application object.
		if (((ZypeApplication) getApplication()) != null) {
			((ZypeApplication) getApplication()).exitProcess();
		}

		return true;
	}

	@Override
	public void onResume() {
    	super.onResume();    	
    }

    @Override
    public void onStart() {
    	super.onStart();    	
    }

    @Override
    public void onStop() {
    	super.onStop();    	
    }

    public final void setFullScreen() {
		// Setting the full-screen window flag hides the status bar; setupActionBar calls this
		// before touching the action bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
    
    @SuppressLint({ "InlinedApi", "NewApi" })
	public final void setupActionBar(final String title) {	    
		setFullScreen();
		
		// getActionBar returns null when the theme has no action bar. The resulting exception
		// propagates to onCreate, which logs it and skips the rest of its setup.
		ActionBar actionBar = getActionBar();
		
		// Display activity's label in the application menu.
		actionBar.setTitle(title);
		// Home and up navigation are both turned off, so the bar offers no way back.
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setBackgroundDrawable(getDrawable(R.drawable.color_theme_action_bar_bg_no_icon));
	}

    /**
     * The listeners capture the flag passed in, so each click acts on the state read when the
     * screen was built.
     */
    public void setupButtons(final boolean activated) {
		
		try {
			Button closeButton = (Button) findViewById(R.id.btn_activation_close);
		    
		    closeButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View view) {
		            try {
		        		// An activated device goes to the home activity, named by class string,
		        		// and this screen finishes so Back does not return to it.
		        		if (activated) {
						    Intent launchIntent = new Intent();
						    launchIntent.setClassName(
								    ActivationResultActivity.this,
			           	            "com.melrebex.ui.activity.CitNowV6HomeActivity"
					        );
					        
					        startActivity(launchIntent);
			            	ActivationResultActivity.this.finish();
		        		}
		        		else {
							// Without activation, closing ends the whole process, or just this
							// activity if the application object is missing.
							ZypeApplication application = (ZypeApplication) ActivationResultActivity.this.getApplication();

							if (application != null) {
								application.exitProcess();
							}
							else {
								ActivationResultActivity.this.finish();
							}
		        		}
		            }
		            catch (Exception e) {
		            	AppLog.logException(e, false);
					}
		        }
		    });

			// When not activated, the close button is hidden and the retry and scan buttons are
			// made visible. When activated, those two keep whatever visibility the layout gives
			// them.
			if (!activated) {
		    	// Hide the enjoy button
		    	closeButton.setVisibility(View.GONE);

				/////
				// Setup the retry activation button
				Button retryActivationButton = (Button) findViewById(R.id.btn_activation_settings);

				retryActivationButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						try {
							showSettingsDialogOf(ActivationResultActivity.this);
						} catch (Exception e) {
							AppLog.logException(e, false);
						}
					}
				});
				/////

				retryActivationButton.setVisibility(View.VISIBLE);
				/////

				/////
				// Setup the scan QR activation button
				Button scanButton = (Button) findViewById(R.id.btn_activation_scan);

				scanButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						try {
							// Scanning restarts the activation check in a new activity and
							// finishes this one.
							Intent scanIntent = new Intent();
							scanIntent.setClassName(
									ActivationResultActivity.this,
									"com.melrebex.ui.activity.CitNowActivationCheckingActivity"
							);

							startActivity(scanIntent);
							ActivationResultActivity.this.finish();
						} catch (Exception e) {
							AppLog.logException(e, false);
						}
					}
				});
				/////

				scanButton.setVisibility(View.VISIBLE);
				/////
		    }

			// The info button is wired in both states and does not finish this activity, so Back
			// returns here.
			ImageButton infoButton = (ImageButton) findViewById(R.id.id_activation_info_button);

			infoButton.setOnClickListener(new View.OnClickListener() {
		        public void onClick(View view) {
		            try {

						Intent flowIntent = new Intent();
						flowIntent.setClassName(
								ActivationResultActivity.this,
								"com.melrebex.ui.activity.CitNowActivationInfoActivity"
						);

						ActivationResultActivity.this.startActivity(flowIntent);
		            }
		            catch (Exception e) {
		            	AppLog.logException(e, false);
					}
		        }
		    });
			
		}
		catch (Exception e) {
        	AppLog.logException(e, false);
		}
	}
 	
    /**
     * Static entry point used by the retry button's listener; it only forwards to the instance
     * method.
     */
    public static void showSettingsDialogOf(ActivationResultActivity activity) {
		activity.showSettingsDialog();
    }

	/**
	 * Cancel and outside taps just dismiss the dialog. The change button resets app data, then
	 * opens the settings activity.
	 */
	public final void showSettingsDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		final String title = getResources().getString(R.string.change_connection_alert_title);
		final String message = getResources().getString(R.string.change_connection_alert_message);
		
		final ActivationResultActivity activity = this;
		
    	alertDialogBuilder
    	.setCancelable(true)
		.setTitle(title)
		.setMessage(message)
    	// Add some buttons
    	.setNegativeButton(R.string.change_connection_alert_btn_cancel, 
    			new DialogInterface.OnClickListener() { 
    				public void onClick(DialogInterface dialogInterface, int id) {
    					// Do Nothing - Close the Dialog
    				}
    			}
			)
    	.setPositiveButton(R.string.change_connection_alert_btn_change,
    			new DialogInterface.OnClickListener() { 
    				public void onClick(DialogInterface dialogInterface, int id) {
			            	// Data is reset before settings start. If the reset throws, settings
			            	// are not opened and the error is only logged.
			            	try {
					            // Reset the application data before opening the settings
					            AppDataCleaner.resetApplication(activity);

			            		// Runs CitNowSettingsActivity. 
					            
					            Intent qrCodeScannerIntent = new Intent();
			            		qrCodeScannerIntent.setClassName(ActivationResultActivity.this, "com.melrebex.ui.activity.CitNowSettingsActivity");

						        startActivity(qrCodeScannerIntent);
				            	// Finishing leaves settings in front, and Back will not come back
				            	// to this result screen.
				            	ActivationResultActivity.this.finish();
			            	}
			            	catch (Exception e) {
			            		AppLog.logException(e, false);
			            	}
    					}
    			}
		);

    	// create alert dialog
    	AlertDialog alertDialog = alertDialogBuilder.create();

    	// show it
    	alertDialog.show();
	}
}
