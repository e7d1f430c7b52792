/*
 * Home screen that, on every resume, restarts its background loops and acts on one-shot launch
 * extras: direct exit, deep-link sessions and shortcuts. It also acts on a stored delete action,
 * then runs settings, activation, end-of-life and device-integrity checks and refreshes the
 * uploads and requests indicators. Three running flags are shared between onResume, onPause and
 * the worker code. onResume sets them true before it starts the configuration download thread, the
 * RequestsTask loop and the five-second upload poll, and onPause clears them and removes the poll
 * so those loops wind down. Recording is gated by allowRecording, and its checks can finish this
 * screen and open another. Launch extras are removed from the intent once acted on, so a later
 * resume does not repeat them.
 */
package com.melrebex.ui.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import activation.ActivationHelper;

import app.core.AnalyticsLogger;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.readystatesoftware.viewbadger.BadgeView;
import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.splash.PermissionActivity;
import com.melrebex.ui.video.recorder.RecorderActivity;

import app.config.ConfigurationManager;
import app.config.ServerConfig;
import app.config.VideoPurposeData;
import app.config.VideoPurposeList;

import app.info3.DeviceInfo;
import app.info3.ReportBuilder;


import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.melrebex.diagnostics.AppLog;

import app.util.NotificationHelper;

import licence.LicenceQrData;

import app.session.AppStatus;
import app.session.ParamBundle;
import app.update.UpdateManager;

import notification.Notification2;
import notification.NotificationMessage;
import notification.NotificationReport;
import notification.NotificationStore;

import security.RootDetails;
import app.nativecheck.RootDetector;
import security.SecurityHelper;
import security.StreamingChecker;

import app.settings.ZypeSettings;

import sms.SmsConfiguration;
import sms.SmsTask;

import app.upload.UploadItem;
import app.upload.UploadStore;

import util.LinkOpener;
import app.util.DateUtils;
import utils.PlaylistFile;

/**
 * The home screen activity
 */
@SuppressLint("NewApi")
public class HomeActivity extends PermissionActivity {

	/**
	 * Only one task is kept here. onResume cancels the previous task before creating a new one, so
	 * repeated resumes do not stack polling loops that were started by this field.
	 */
	public RequestsTask requestsTask;
	public FirebaseAnalytics mFirebaseAnalytics;

	public BadgeView requestsBadge = null;
	/**
	 * -1 means not yet counted. The first comparison in checkRequests or in the record button
	 * therefore stores the fresh count, unless the store itself returns -1.
	 */
	public int requestsCount = -1;

	/**
	 * RequestsTask uses this as its loop condition, so despite the name it controls the requests
	 * polling. It is set true in onResume and false in onPause.
	 */
	public boolean runningCheckConfigurationTask = true;
	/**
	 * The download thread reads this only when it starts running. A pause that lands before the
	 * thread runs makes it skip the refresh.
	 */
	public boolean runningDownloadConfigurationTask = true;
	/**
	 * Set and cleared together with the other flags. The upload poll itself is stopped by removing
	 * checkUploadsRunnable from the handler, not by this flag.
	 */
	public boolean runningCheckUploadsTask = true;

	public TextView requestsCounterView = null;

	/**
	 * Lets the GPS permission check run only on the first resume of this activity instance; later
	 * resumes skip it.
	 */
	public boolean gpsInitialized = false;

	/**
	 * Together with streamingAvailability, this decides whether checkStreamingAvailability probes
	 * the video server again.
	 */
	public boolean firstStreamingCheck = true;
	
	/**
	 * Recomputed on each resume. It is also passed to the live video details screen as the
	 * "showSignposting" extra when the live video button is tapped.
	 */
	public boolean showSignposting = false;
	/**
	 * Loaded from preferences in onCreate and again in checkFeatureToggle. It selects which upload
	 * list activity the uploads button opens at tap time.
	 */
	public boolean featureToggleV6 = false;   // for flag feature_toggle_v6
	
	/**
	 * Last probe result. A value of 2 makes the next check probe again; any other value is kept
	 * after the first probe.
	 */
	public int streamingAvailability = 0;

	/**
	 * Created when the activity is constructed on the main thread, so posted runnables run on the
	 * UI thread and may update views directly.
	 */
	public Handler handler = new Handler();
	/**
	 * Polls the upload count every five seconds by reposting itself. onResume posts it first after
	 * 500 ms (only outside critical mode), and removeCallbacks in onPause breaks the chain.
	 */
	public final Runnable checkUploadsRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			checkUploads();  // background process - check uploads
			
			// run in loop
			handler.postDelayed(this, 5 * 1000);
		}
	};

	/**
	 * Returns true when the stored purpose settings list at least one video purpose. An exception
	 * while reading them is logged and yields false, which makes allowRecording block recording
	 * with the no-purpose message.
	 */
	public boolean checkValidVideoPurpose() {
		Log.e("checkValidVideoPurpose", "start");
		boolean ret = false;

		try {
			ConfigurationManager ph = new ConfigurationManager(HomeActivity.this);

			List<VideoPurposeData> liveVideos = ph.getPurposeSettings().getPurposes();
			Log.e("checkValidVideoPurpose", "video purposes: " + liveVideos.size());

			ret = !liveVideos.isEmpty();
		} catch (Exception e) {
			AppLog.logException(e, false);
		}

		Log.e("checkValidVideoPurpose", Boolean.toString(ret));

		return ret;
	}

	/**
	 * Downloads the configuration in a background thread while the download task is running
	 */
	public final synchronized void startDownloadConfiguration(final Context context) {
		// The worker thread checks the running flag only when it starts, so the refresh is skipped
		// if onPause ran first. Exceptions and errors inside the thread are logged, not rethrown,
		// and a failure to start the thread is logged the same way.
		try {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (isRunningDownloadConfigurationTask(HomeActivity.this)) {
							if (context != null) {
								ConfigurationManager ph = new ConfigurationManager(context);
								ph.refreshConfiguration();
							}
						}
					} catch (Exception e) {
						AppLog.logException(e, true);
					} catch (Error e) {
						AppLog.logError(e, true);
					}
				}
			});
			t.start();
		} catch (Exception e) {
			AppLog.logException(e, false);
		} catch (Error e) {
			AppLog.logError(e, false);
		}
	}

	/**
	 * Moves the files of an upload from the external storage into the internal storage
	 */
	public void migrateUploadFiles(UploadItem upload) {
		// An upload's files sit under <external>/mediabox/clipcast/<uuid without dashes>/. The
		// same relative layout is rebuilt under the app's internal files directory.
		String path = Environment.getExternalStorageDirectory().getPath() + "/mediabox/clipcast/";
		String absolutePath = this.getApplicationContext().getFilesDir().getAbsolutePath() + "/mediabox/clipcast/";
		
		File dir = new File(path);

		// When the external folder does not exist, the method does nothing for this upload.
		if (dir.exists()) {		
			Map<String, String> chunks_file = upload.buildProgress().filesSizeProgress;
			
			// A null progress map, or one with fewer than 5 entries, makes the method list the
			// upload's chunk folder on disk. With 5 or more entries, the map keys are walked as
			// file paths instead.
			if (chunks_file == null || chunks_file.size() < 5) {
				// Example: uuid "12ab-34cd" gives the folder
				// <external>/mediabox/clipcast/12ab34cd.
				String path_chunk = path + upload.getUuid().replaceAll("-", "");
				File dir_chunk = new File(path_chunk);
				File[] dir_chunk_files = dir_chunk.listFiles();
				
				if (dir_chunk_files != null)
				for(File f : dir_chunk_files) {
					// Swaps the external prefix for the internal one, so
					// <external>/mediabox/clipcast/12ab34cd/a.ts maps to
					// <files>/mediabox/clipcast/12ab34cd/a.ts.
					String new_path = f.getAbsolutePath().replaceAll(path, absolutePath);
					File file_to_move =  new File(new_path);
					// A target that already exists is left untouched, so a second run over the
					// same upload does not overwrite files already moved.
					if (!file_to_move.exists()) {
						// renameTo can fail, for example across file systems, so a byte copy is
						// the fallback. A copy failure is logged and the file is simply not
						// processed. copyFile leaves the source file in place.
						if(!f.renameTo(file_to_move)) {
							try {
								copyFile(f, file_to_move);
							} catch (IOException e) {
								AppLog.logException(e, false);
							}							
						}
					}
					
					// Only files that now exist at the internal path are processed. isProcessed is
					// checked first, so repeated runs process each file once.
					if (file_to_move.exists()) {
						PlaylistFile file = new PlaylistFile(file_to_move);
						if(!file.isProcessed()) {
							file.process();
						}
					}
				}
			}else {
				for (Map.Entry<String, String> f: chunks_file.entrySet()) {
					// Keys still pointing into the external folder are processed where they are,
					// without being moved.
					if(f.getKey().contains(path)) {
						File file_to_move =  new File(f.getKey());
						if (file_to_move.exists()) {
							PlaylistFile file = new PlaylistFile(file_to_move);
							if (!file.isProcessed()) {
								file.process();
							}
						}
					}else if(f.getKey().contains(absolutePath)) {
						// Keys that already point inside the internal folder but whose file is
						// missing are filled from the matching external path, by rename or copy,
						// and then processed.
						File file_to_move =  new File(f.getKey());
						if (!file_to_move.exists()) {
							String old_path = f.getKey().replaceAll(absolutePath, path);
							File file_to_delete =  new File(old_path);
							if(!file_to_delete.renameTo(file_to_move)) {
								try {
									copyFile(file_to_delete, file_to_move);
								} catch (IOException e) {
									AppLog.logException(e, false);
								}							
							}
						}
						if (file_to_move.exists()) {
							PlaylistFile file = new PlaylistFile(file_to_move);
							if (!file.isProcessed()) {
								file.process();
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Highlights the live video button with a one-off tap target. Tapping the target dismisses it
	 * and fires the button's click handler, which setupLiveVideo installs only when live video is
	 * enabled.
	 */
	public final void showLiveVideoGuide() {
		// Live video guide
		View view = findViewById(R.id.liveVideoButton);
		TapTarget target = TapTarget.forView(view, "Live Video", "Live Video lets you start a video conversation with your customers");
		target.outerCircleColor(R.color.guideOuterCircle);
		TapTarget value = target
	    .outerCircleAlpha(0.96f)
        .targetCircleColor(R.color.guideTargetCircle)
	    .titleTextSize(25)
	    .titleTextColor(R.color.guideText)
        .descriptionTextSize(15)
        .descriptionTextColor(R.color.guideText)
        .drawShadow(true)
        .cancelable(true)
        .tintTarget(false)
        .transparentTarget(false)
        .targetRadius(60)
        ;
        TapTargetView.showFor(HomeActivity.this, value, new TapTargetView.Listener() {
            @Override
            public void onTargetClick(TapTargetView view) {
                view.dismiss(true);
		        findViewById(R.id.liveVideoButton).callOnClick();
            }
        });
    }
		
	/**
     * @brief Show dialog for rooting detection
     * 
     */
	public void showRootedDeviceDialog(Activity activity) {	  
	  AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	  
	  // get details
	  RootDetails details = new RootDetector(activity).getDetails();      
	  // collect() runs before any detail field is read below: the identifier, title, message,
	  // exitRequired and report.
	  details.collect();	  
	  // prepare report object
		final NotificationStore rh = new NotificationStore(activity);
		// The same report object is saved by whichever button is pressed. The two saves differ
		// only in userConfirmed, 0 for cancel and 1 for confirm.
		final NotificationReport rp = new NotificationReport();
		rp.id = details.identifier;
		rp.type = Notification2.NotificationType.install.toString();
		rp.status = 1;
		rp.updateMessage();
		rp.markPerformed();
		
	  // show dialog with details
	  // collect dialog message
    String dialogTitle = (details.title != null && details.title.length() > 0) ? details.title : getResources().getString(R.string.rootedDeviceTitle);
    String dialogDetails = (details.message != null && details.message.length() > 0) ? details.message : getResources().getString(R.string.deviceLabel) + ":\n" + 
        DeviceInfo.getSummary(activity) + "\n" +
        getResources().getString(R.string.detailsLabel) + ":\n" +
        details.toString() + "\n\n" +
        getResources().getString(R.string.rootedDeviceMessage);
	  
    builder
      .setTitle(dialogTitle)
      .setMessage(dialogDetails)
      .setCancelable(true)
      .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          try {
            // report
            rp.userConfirmed = 0;
            rh.saveEvent(rp);
            // close if required
            if (details.exitRequired) {
              // stop all applications temporary service
              ZypeApplication application = (ZypeApplication)getApplication();
              // The temporary service is torn down before the process ends. killProcess follows
              // System.exit as a second way to end the process.
              application.destroyTemporaryService();
              // close
              System.runFinalization();
              System.exit(0);
              android.os.Process.killProcess(android.os.Process.myPid());
            }
          } catch (Exception e) {
            AppLog.logException(e, false);
          }
        }
      })
      .setPositiveButton(R.string.confirm,  new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          try {
            // report
            rp.userConfirmed = 1;
            // After confirm, the app keeps running unless SecurityHelper reports a risk. In that
            // case the detection report is logged with the session data, the risk information
            // screen is opened and the process ends.
            rh.saveEvent(rp);
            // check risk
            if (SecurityHelper.isSecurityRisk(activity)) {
            	// send report
            	AnalyticsLogger.logDeviceJailbroken(((ZypeApplication)activity.getApplicationContext()).session.toMap(), details.report);
            	// open security risk information
            	SecurityHelper.openSecurityRisk(activity);
            	// stop all applications temporary service
                ZypeApplication application = (ZypeApplication)getApplication();
                application.destroyTemporaryService();
                // close
                System.runFinalization();
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            	
            }
          } catch (Exception e) {
            AppLog.logException(e, false);
          }
        }
      });
    
    // show dialog
    Dialog dialog = builder.create();
    // Overrides the builder's setCancelable(true). Back presses and outside taps cannot dismiss
    // the dialog, so the user must choose one of the two buttons.
    dialog.setCancelable(false);
    dialog.show();
	}

	@Override
	public void onDestroy() {
		// The temporary service is destroyed before the superclass call. A failure is only logged,
		// so super.onDestroy always runs.
		try {
			// destroy temporary service
			ZypeApplication application = (ZypeApplication)getApplication();
			application.destroyTemporaryService();   
			
    } catch (Exception e) {
      AppLog.logException(e, false);
    }
		
		super.onDestroy();
	}

  @Override
  @SuppressLint("DefaultLocale")
  public void onResume() {
    // The try covers every step. An exception escaping one step skips all later steps of this
    // resume, while super.onResume still runs after the catch.
    try {
      // setup application activity
      ZypeApplication application = (ZypeApplication)getApplication();
      application.registerActivity();

			// threads
			runningCheckConfigurationTask = true;
			runningDownloadConfigurationTask = true;
			runningCheckUploadsTask = true;
			
			String message = String.format("HomeActivity :: onResume :: runningCheckConfigurationTask:[%b] :: runningDownloadConfigurationTask:[%b]", 
					runningCheckConfigurationTask, runningDownloadConfigurationTask);

      // - handle direct exit
      checkDirectExit();
      
      // - check uploads
      checkUploads();

			// The refresh runs on its own thread. Checks later in this resume may still read the
			// previously stored configuration.
			startDownloadConfiguration(this);

			// check requests in progress
			if(!application.isCriticalMode()) {
        // Cancelling and replacing the old task keeps a single requests loop. In critical mode
        // neither the requests task nor the upload poll is started.
        if(requestsTask != null) {
          requestsTask.cancel(true);
          requestsTask = null;
        }
        
        requestsTask = new RequestsTask();
        requestsTask.execute();
        
			  handler.postDelayed(checkUploadsRunnable, 500);
			}

      // - handle delete action
      checkDeleteAction();

      // - install a downloaded update
      if(UpdateManager.isUpdateReady(this)) {
        UpdateManager.dispatchUpdate(this);
      }
      
      // - put the applicaton in not preparing state
      application.setPreparing(false);
      
      // - setup GPS comunication
      if(!gpsInitialized) {
        // The request code depends on the geolocation setting; see getGpsRequestCode. The flag is
        // set after the call, so an exception here retries the check on the next resume.
        postPermissionCheck(true, getGpsRequestCode());
        gpsInitialized = true;
      }

      checkSettings();

      checkFeatureToggle();

      checkDisabled();

			// - search direct
			checkDirectSession();

      // - check requests
      checkRequests();

      // - check shortcuts
      checkShortcut();

      checkDeviceIntegrity();

      setupLiveVideo();

      migrateUploads();

      checkRateApp();

      showMemoryInfo();
      
      ServerConfig cfg = new ConfigurationManager(this).getGeneralSettings();
      // checkSignposting is evaluated first and clears its preference even when live video is off.
      // Example: a first resume with liveVideoInt 0 uses up the flag, so the guide never appears
      // after live video is enabled later.
      showSignposting = checkSignposting() && cfg.liveVideoInt == 1;

      application.handlePendingErrors(this);

      if (showSignposting)
        showLiveVideoGuide();
      
    } catch (Exception e) {
      AppLog.logException(e, false);
    }

    super.onResume();
  }

	/**
	 * Returns the activation state. When not activated, it finishes this screen and opens the
	 * activation-check screen, so callers such as allowRecording and checkSettings may leave this
	 * activity.
	 */
	public boolean checkActivation() {
		// check activation
		boolean valid = new ActivationHelper(this).isActivated();
		
		if (!valid) {
			Intent intent = new Intent();
			intent.setClassName(this, "com.melrebex.ui.activity.CitNowActivationCheckingActivity");
			finish();
			startActivity(intent);
		}
		
		return valid;
	}

	/**
	 * Reads the end-of-life flag from the general settings, and a read failure is logged and
	 * treated as not ended. When the flag is set, it logs a device report, finishes this screen,
	 * stops the temporary services and returns true.
	 */
	public boolean checkEndOfLife() {
		boolean disabled = false;
		ZypeApplication application;

		try {
			application = (ZypeApplication)getApplication();
			ConfigurationManager dh = new ConfigurationManager(this);
			
			ServerConfig configuration = dh.getGeneralSettings();
			disabled = configuration.applicationEndOfLife;
		} catch (Error e) {
      AppLog.logError(e, false);
      return disabled;
		} catch (Exception e) {
      AppLog.logException(e, false);
      return disabled;
		}

		if (disabled) {
      if (application != null) {
		    // report
        AppLog.log("END OF LIFE");
        
        try {
        	AppLog.log(new ReportBuilder(HomeActivity.this).buildReport());
        } catch (Exception e) {
        AppLog.logException(e, false);
        }

	      // finish activity
        finish();
        
        application.stopTemporaryServices();
   	  }
		}

		return disabled;
	}

	/**
	 * Search parameters from other applications
	 */
	public void checkDirectSession() {
		// The session is driven entirely by intent extras. Every error path removes all extras
		// from the intent before showing the error, so a later resume does not replay a rejected
		// link.
		try {
			Intent intent = this.getIntent();
			Bundle extras = intent.getExtras();
			if (extras != null) {
				for (String k : extras.keySet()) {
					String message = String.format("** [%s : %s]", k, extras
							.getString(k));
				}

				// check for direct call
				if (extras.containsKey("SESSION") && extras.getString("SESSION").equalsIgnoreCase("NEW")) {
					// A disabled device stops the link here. In this case the extras stay on the
					// intent.
					if (checkDisabled()) {
						return;
					}
					
					// direct call
					if (allowRecording()) {
						// Reached only when allowRecording passes. When it refuses, it shows its
						// own dialog and the extras are left in place.
						ZypeApplication application = (ZypeApplication)getApplication();
						ConfigurationManager ph = new ConfigurationManager(this);
						ServerConfig configuration = null;
						String className = null;
						

						// load configuration
						configuration = ph.getGeneralSettings();

						// A URI extra containing a particular host text forces version 4. This is
						// set in the local bundle, which every check below reads, and on the
						// intent itself.
						if(extras.containsKey("URI") && extras.getString("URI").contains("northgatemotors")) {
							if(extras.containsKey("version")) {
								extras.remove("version");
								intent.removeExtra("version");
								intent.putExtra("version", "4");
							}
							extras.putString("version", "4");
						}
						
						// Without a version, no callback format can be chosen, so the link is
						// rejected with a "missing value for version" error.
						if (!extras.containsKey("version")) {
							String errorTitle = getResources().getString(R.string.errorTitle);
							String errorMessage = getResources().getString(R.string.errorMessage) + "\n\n missing value for version";
							String errorAction = null;
							NotificationMessage nh = new NotificationMessage(errorTitle, errorMessage, true, errorAction);
							String id = nh.toJsonString(0);
							
							for (String k : extras.keySet()) {
								intent.removeExtra(k);
							}

							application.showError(id);
							
							return;
						}
						
						// callback format version 1
						if (extras.containsKey("version")
								&& extras.getString("version").equals("1")) {
							// Version 1: the extras become a ParamBundle that must pass purpose
							// validation.
							ParamBundle scheme = ParamBundle.fromBundle(extras);
							
							if (!ph.validatePurpose(scheme, null, null)) {
								String errorTitle = getResources().getString(R.string.errorTitle);
								String errorMessage = getResources().getString(R.string.errorMessage);
								String errorAction = null;
								
								// collect error parameters
								if (extras.containsKey("error_title")) {
									errorTitle = extras.getString("error_title");
								}

								if (extras.containsKey("error_message")) {
									errorMessage = extras.getString("error_message");
								}

								if (extras.containsKey("error_action")) {
									errorAction = extras.getString("error_action");
								}

								// collect detection errors
								if (AppStatus.isDebuggable(this) && (application.getDetectionErrors().count() > 0)) {
								  errorMessage += "\n" + application.getDetectionErrors().toString() + "\n";
									application.clearDetectionErrors();
								}
								
			          errorMessage += "\n";
			          // When form validation reports a problem, that text is appended
			          // (validateFormFields is called twice with the same arguments). Otherwise
			          // any remaining detection messages are appended and cleared.
			          if (ph.validateFormFields(scheme, null, null, true) != null) {
			            errorMessage += "\n" + ph.validateFormFields(scheme, null, null, true) + "\n";
			          } else {
			            Iterator<String> it = application.getDetectionErrors().getMessages().iterator();
			            while (it.hasNext()) {
			              errorMessage += it.next() + "\n";
			            }
			            application.clearDetectionErrors();
			          }

                NotificationMessage nh = new NotificationMessage(errorTitle, errorMessage, true, errorAction);
								String id = nh.toJsonString(0);
								
								for (String k : extras.keySet()) {
									intent.removeExtra(k);
								}

								application.showError(id);
								return;
							} else {
								// On success, the scheme is stored as session data, which
								// checkDeleteAction reads on a later resume, and its purpose
								// becomes the session level.
								application.setSessionData(scheme);
								// the link's purpose is the one chosen for the session
								ZypeApplication.setLevel(scheme.getPurposeId());
								
								for (String k : extras.keySet()) {
									intent.removeExtra(k);
								}
								
								// The local intent is replaced by an empty one, so the copy
								// started below carries none of the version 1 extras. The version
								// 3/4 branch cannot match, because version is "1".
								intent = new Intent();
							}
						}

						// Default target for every version other than 3 and 4, including 1 and
						// unknown values such as "2", which start the recorder with their extras
						// copied.
						className = RecorderActivity.getRecorderActivityClassName(configuration);

						// Callback format 3 or 4
						if (extras.containsKey("version")
								&& (extras.getString("version").equals("3") || extras.getString("version").equals("4"))) {
							String errorTitle= getResources().getString(R.string.errorTitle);
							String errorMessage = getResources().getString(R.string.errorMessage);
							String errorAction = null;
							if (extras.containsKey("error_action")) {
								errorAction = extras.getString("error_action");
							}
							
							// check for identifier
							if (!extras.containsKey("identifier") || !extras.containsKey("evprof")) {
								if (!extras.containsKey("identifier")) {
									errorMessage += "\n missing value for identifier";
								}
								
								if (!extras.containsKey("evprof")) {
									errorMessage += "\n missing value for evprof";
								}
								
								NotificationMessage nh = new NotificationMessage(errorTitle, errorMessage, true, errorAction);
								String id = nh.toJsonString(0);
								
								for (String k : extras.keySet()) {
									intent.removeExtra(k);
								}

								application.showError(id);
								return;
							} else {
							  // check video purpose
							  if (extras.containsKey("purpose_id")
							      && (extras.getString("purpose_id") != null)) {
							    boolean valid = false;
							    VideoPurposeList vph;
                  vph = ph.getPurposeSettings();
                  // check video
                  if (vph != null) { 
                    List<VideoPurposeData> purposes = vph.getPurposes();
                    if (purposes != null) {
                      try {
                        List<VideoPurposeData> purpousesToDelete = new ArrayList<VideoPurposeData>();
                        for (VideoPurposeData purpose : purposes) {
                          // A non-numeric purpose_id throws from parseInt. The exception is
                          // swallowed and valid stays false, so the link is rejected. Example:
                          // "abc" is rejected, and "7" passes only if purpose 7 exists. If several
                          // purposes match, the last one sets the level.
                          if (purpose.purposeId == Integer.parseInt(extras.getString("purpose_id"))) {
                            valid = true;
                            // the link's purpose is the one chosen for the session
                            ZypeApplication.setLevel(purpose.purposeId);
                          }
                        }
                      } catch (Exception e) {
                      }
                    }
                  }

                  if (!valid) {
                    errorMessage += "\n missing value for Video Purpose";
                    
                    NotificationMessage nh = new NotificationMessage(errorTitle, errorMessage, true, errorAction);
                    String id = nh.toJsonString(0);

                    for (String k : extras.keySet()) {
                      intent.removeExtra(k);
                    }

                    application.showError(id);
                    return;
                  }
							  }
							}
							
							// change recorder activity
							className = "com.melrebex.ui.activity.CitNowSchemeMetadataActivity";
						}

						// The session is started from a copy, and this screen's own intent drops
						// the extras, so a later resume does not start the session again.
						Intent next = new Intent(intent).setClassName(this, className);
						for (String k : extras.keySet()) {
							intent.removeExtra(k);
						}
						startActivity(next);
					}
				}
			}
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	}
	
	/**
	 * Creates dst and its parent folders when missing, then copies src in one channel transfer
	 * from offset 0 over the whole source size.
	 */
	static public void copyFile(File src, File dst) throws IOException {

        if (!dst.exists()) {
            File folder = new File(dst.getParent());
            folder.mkdirs();
            dst.createNewFile();
        }

        FileInputStream inFile = new FileInputStream(src);
        FileOutputStream outFile = new FileOutputStream(dst);

        FileChannel inChannel = null;
        FileChannel outChannel = null;

        try {
            inChannel = inFile.getChannel();
            outChannel = outFile.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        } finally   {
            if (inChannel != null)
                inChannel.close();
            if (outChannel != null)
                outChannel.close();
        }

    }

	/**
	 * Casts the context to the application class, so callers must pass the application object. The
	 * name returned is fixed.
	 */
	static public String getHomeActivityName(Context context) {
		((ZypeApplication)context).prepareHomeActivity();
		
		return "com.melrebex.ui.activity.CitNowV6HomeActivity";
	}

	/**
	 * Static accessors for another instance's request count; the setter returns the value it
	 * stored.
	 */
	public static int getRequestsCount(HomeActivity activity) {
		return activity.requestsCount;
	}

	public static int setRequestsCount(HomeActivity activity, int count) {
		activity.requestsCount = count;
		return count;
	}

	/**
	 * Read by the configuration download thread as its run condition.
	 */
	public static boolean isRunningDownloadConfigurationTask(HomeActivity activity) {
		return activity.runningDownloadConfigurationTask;
	}

	public static boolean isRunningCheckConfigurationTask(HomeActivity activity) {
		return activity.runningCheckConfigurationTask;
	}

  /**
   * @brief handle the delete action of the stored scheme
   * 
   */
  public void checkDeleteAction() {
    try  
    {
      // Session data is cleared before acting, so a stored link's action runs at most once.
      // "finish" in any case finishes and removes the task. Any other non-empty action finishes
      // and then opens that link. A null or empty action restarts the home screen and returns
      // without stopping the temporary services.
      ZypeApplication application = (ZypeApplication)getApplication();

      // get scheme
      ParamBundle libraryIndex = application.getSessionData();
      
      if(libraryIndex != null) {
        String action = libraryIndex.getParam("delete_action");
        // the link is forgotten once its action is carried out
        application.setSessionData(null);
        boolean f = "finish".equalsIgnoreCase(action);
        
          application.setPreparing(false);
          if (f) {
            finishAndRemoveTask();
          } else if ((action != null) && !action.isEmpty()){
            finishAndRemoveTask();
            LinkOpener.open(this, action);
          } else {
            Intent intent = new Intent();
            intent.setClassName(this, "com.melrebex.ui.activity.CitNowV6HomeActivity");
            startActivity(intent);
            finishAndRemoveTask();
            return;
          }
          
          // stop all applications temporary service
          application.stopTemporaryServices();
      }
    }
    catch (Exception e)
    {
      AppLog.logException(e, false);
    }
  }
  
  public void checkShortcut() 
  {
    // Only extras with SHORTCUT equal to ACTION (any case) are handled. All extras are removed
    // before the button is pressed, so a later resume does not repeat the shortcut.
    try {
      Intent intent = this.getIntent();
      Bundle extras = intent.getExtras();
      if (extras != null) 
      {
        for (String k : extras.keySet()) 
        {
          String message = String.format("** [%s : %s]", k, extras
            .getString(k));
        }

        // check for shortcut
        if (extras.containsKey("SHORTCUT") && extras.getString("SHORTCUT").equalsIgnoreCase("ACTION")) 
        {
          
          if (checkDisabled()) {
            return;
          }
          
          // shortcut
          if (extras.containsKey("shortcutId")) 
          {
            String shortcutId = extras.getString("shortcutId");
            
            for (String k : extras.keySet()) {
              intent.removeExtra(k);
            }
            
            // shortcut
            if (shortcutId != null) 
            {
              // user activity
              if (shortcutId.equalsIgnoreCase("Session")) 
              {
                // force press button
                ImageButton i = findViewById(R.id.recordButton);
                // A missing view, for example one not in the current layout, ends the shortcut
                // without an error.
                if (i == null) {
                  return;
                }
                
                // Firing the button's click handler reuses the same checks and navigation as a
                // user tap. "Session" goes through checkDisabled and allowRecording in
                // setRecordButton.
                i.callOnClick();
              } 
              else if (shortcutId.equalsIgnoreCase("UploadList")) 
              {
                // force press button
                ImageButton i = findViewById(R.id.uploadsButton);
                if (i == null) {
                  return ;
                }
                
                i.callOnClick();
              } 
              else 
              {
                // Unknown shortcut ids are ignored after their extras have been removed.
                String message = String.format("HomeActivity :: Shortcuts :: Unknown shortcut action :: shortcutId:[%s]", shortcutId);
              }
            }
          }
        }
      }
    } 
    catch (Exception e) 
    {
      AppLog.logException(e, false);
    }
  }

	/**
	 * In the public flavour the result comes from checkStreamingAvailability, which returns false
	 * in every path. In other flavours it comes from checkRootedDevice, which returns true only
	 * when the device is rooted and getApplication() gives null.
	 */
	public boolean checkDisabled() {
		boolean disabled;
		
		// check flavour
		if (isPublicFlavour()) {
			// public flavour
			disabled = checkStreamingAvailability();
		} else {
			// head flavours
			disabled = checkRootedDevice();
		}
		
		return disabled;
	}

	public boolean checkRootedDevice() {
		boolean rooted = false;
		RootDetector ph = new RootDetector(this);

		// When rooted, the dialog handles the outcome and may end the process. False is then
		// returned, so callers carry on while the dialog is showing.
		rooted = ph.isRooted();
		if (rooted) {
			ZypeApplication application = (ZypeApplication)getApplication();
			if (application != null) {
			  showRootedDeviceDialog(this);
        rooted = false;
			}
		}

		return rooted;
	}

	public boolean checkStreamingAvailability() {
		// check at first run or when the last result was 2
		if (firstStreamingCheck || streamingAvailability == 2) {
		  
      // Probes the configured video server on port 443 with the configured application name. The
      // result only updates streamingAvailability.
      ConfigurationManager ph = new ConfigurationManager(HomeActivity.this);
      ServerConfig configuration = ph.getGeneralSettings();

      StreamingChecker ah = new StreamingChecker(HomeActivity.this, this);
      streamingAvailability = ah.check(configuration.videoServer, 443, configuration.wowzaApp);
			
			firstStreamingCheck = false;
		}

		return false;
	}

	/**
	 * Runs on the UI thread, both from onResume and from the five-second poll. The store is opened
	 * only long enough to read the count.
	 */
	public void checkUploads() {
		try {
			// get and show uploads
			UploadStore uh = new UploadStore(HomeActivity.this);
			uh.open();
			int uploads = uh.getCount();
			uh.close();
			
			String message = String.format("HomeActivity :: checkUploads: uploads count: [%d]", uploads);
			
			// Negative and zero counts both reset the button to the idle icon.
			if (uploads < 0) {
			  // information uploads missing
	      message = String.format("Uploads counter not defined: [%d]", uploads);
				
				// reset counter
				ImageButton button = findViewById(R.id.uploadsButton);
	      button.setImageDrawable(getDrawable(R.drawable.uploadsIdle));
			  
			} else if (uploads == 0) {
				// reset counter
				ImageButton button = findViewById(R.id.uploadsButton);
        button.setImageDrawable(getDrawable(R.drawable.uploadsIdle));
				
			} else if (uploads > 0) {
				ImageButton button = findViewById(R.id.uploadsButton);
				// The pending icon is replaced at once by the active one, so active is what
				// appears. The blink animation is skipped in critical mode.
				button.setImageDrawable(getDrawable(R.drawable.uploadsPending));
				
				// force color
				button.setImageDrawable(getDrawable(R.drawable.uploadsActive));
				
				// run critical
				if (!((ZypeApplication)getApplication()).isCriticalMode()) {
					// run blink
					Animation anim = AnimationUtils.loadAnimation(
							getApplicationContext(), R.anim.blink);
					
					button.startAnimation(anim);
				}
			}
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	}

  public final void checkFeatureToggle() {
    // configLoaded 1 with the toggle on logs the enabled message, and configLoaded 2 with the
    // toggle off logs the disabled message. Every other case returns before saving. Example:
    // configLoaded 2 with the toggle on returns at once.
    ServerConfig configuration = new ConfigurationManager(this).getGeneralSettings();
    
    SharedPreferences pref = getSharedPreferences(getResources().getString(R.string.preferencesName), 0);
    SharedPreferences.Editor editor = pref.edit();
    
    String message = getResources().getString(R.string.featureDisabledMessage);
    String feature = getResources().getString(R.string.featureEnabledMessage);
    
    if (pref.contains("feature_toggle_v6")) {
      // The stored value replaces the field only when the key exists; otherwise the current field
      // value is kept.
      featureToggleV6 = pref.getBoolean("feature_toggle_v6", featureToggleV6);
    }
    
    int featureToggle = configuration.configLoaded;
    if (featureToggle == 1 && featureToggleV6) {
      // send message
      AnalyticsLogger.logFeatureToggle(false, feature, ((ZypeApplication)getApplicationContext()).session.toMap());
    } else {
      if (featureToggle != 2 || featureToggleV6) {
        return;
      }

      // send message
      AnalyticsLogger.logFeatureToggle(false, message, ((ZypeApplication)getApplicationContext()).session.toMap());
    }
    
    // Writes back the same value that was read, so this only creates the key when it was absent.
    editor.putBoolean("feature_toggle_v6", featureToggleV6);
    editor.apply();
  }
  
	public boolean checkValidConfiguration() {
		boolean valid = false;

		try {
			ConfigurationManager ph = new ConfigurationManager(HomeActivity.this);
			
			valid = ph.isConfigurationValid();
			if (!valid) {
				AppLog.log("--- HomeActivity :: checkValidConfiguration :: no valid configuration.");
			}
		} catch (Exception e) {
			Log.e("checkValidConfiguration", "error");
			AppLog.logException(e, false);
		}
		
		return valid;
	}

	public void initButtons() {
		// show main layout
    setContentView(R.layout.home);

		// setContentView above must run before any findViewById in this class, and onCreate calls
		// this once. A failing setup is logged, and the buttons after it stay unwired.
		try {
			// set click recorder
			setRecordButton(findViewById(R.id.recordButton));
			ImageButton captureBtn = findViewById(R.id.recordButton);
			captureBtn.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.record));
			
			// set click uploads
			setUploadsButton(findViewById(R.id.uploadsButton));
			
			// set click info
			setInformationButton(findViewById(R.id.informationButton));

		} catch (Exception e) {
			AppLog.log("initButtons::Error");
			AppLog.logException(e, false);
		}
	}
	
	public int getGpsRequestCode() {
		// The returned code is passed to postPermissionCheck. geoLocate 1 selects the second code,
		// any other value the first.
		int code = 358763458;
		
		// collect GPS coordinates configuration
		ServerConfig configuration = new ConfigurationManager(this).getGeneralSettings();
		if (configuration.geoLocate == 1) {
			code = 68546846;
		}
		
		return code;
	}

	/**
	 * @param button
	 */
	public void setInformationButton(View button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClassName(HomeActivity.this, "com.melrebex.ui.activity.CitNowInformationActivity");
				startActivity(intent);
			}
		});
	}

	/**
	 * @param button
	 */
	public void setRecordButton(View button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("DefaultLocale")
			public void onClick(View v) {
				// Runs the disabled check and allowRecording on every tap. It then refreshes the
				// request count from the notification store against the update data.
				if (checkDisabled()) {
					return;
				}
				
				// run only the user is permitted to record
				if (allowRecording()) 
				{	
					ConfigurationManager ph = new ConfigurationManager(v.getContext());
					ServerConfig configuration = ph.getGeneralSettings();
					String className = null;
					int counter;
					
					// get counter
					NotificationStore rh = new NotificationStore(v.getContext());
					counter = rh.countRequestsIn(ph.getUpdateData());
					if (requestsCount != counter) 
					{
						String message = String.format("Record :: Number of requests: %d", counter);
						requestsCount = counter;
					}
				
					// check if requests are open and allow to select one or start default recording activity
					Intent intent = new Intent();
					
					// see if requests are enabled
					if (((ZypeApplication)getApplication()).isRequestsEnabled() && (counter > 0)) 
					{
						// start selecting activity
						intent.setClassName(HomeActivity.this, "com.melrebex.ui.activity.CitNowRequestsSelectActivity");
					} 
					else 
					{
					  if (!configuration.shotlistEnabled) {
						className = RecorderActivity.getRecorderActivityClassName(configuration);
              intent.setClassName(HomeActivity.this, className);
					  } else {
					    // show details page
	          intent.setClassName(HomeActivity.this, "com.melrebex.ui.activity.CitNowRecordingDetailsActivity");
					  }
					}
					
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * @param button
	 */
	public void setUploadsButton(View button) {
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				
        // The toggle is read at tap time, so a change made by checkFeatureToggle takes effect
        // without rewiring the button.
        String className = featureToggleV6 ? "com.melrebex.ui.activity.CitNowV6UploadListActivity" : "com.melrebex.ui.activity.CitNowUploadListActivity";
        
				intent.setClassName(HomeActivity.this, className);
				startActivity(intent);
			}
		});
	}

	/**
	 * Just for first run
	 * 
	 * @return true if the app is first run
	 */
	public final boolean checkSignposting() {
		// Returns true while SIGNPOSTING is unset or true, and sets it false at the same time. It
		// therefore returns true at most once per preference store.
		SharedPreferences pref = getSharedPreferences(getString(R.string.signpostingPreferences), 0);
		boolean state = pref.getBoolean("SIGNPOSTING", true);
		
		if (state) {
			// disable state
			getSharedPreferences(getString(R.string.signpostingPreferences), 0).edit().putBoolean("SIGNPOSTING", false).apply();
		}
		
		return state;
	}

	/**
	 * @return true if the application is the public flavour variant
	 */
	public boolean isPublicFlavour() {
		boolean valid = false;
		
		// Case-insensitive substring test. Example: a package name holding "Public" lowercases to
		// contain "public" and counts as the public flavour.
		String applicationName = this.getPackageName();
		applicationName = applicationName.toLowerCase();
		if (applicationName.contains("public")) {
			valid = true;
		}
		
		return valid;
	}

  /**
   * @brief migrate the files of every stored upload
   *
   */
  public void migrateUploads() {
    // Only SQL exceptions are caught here. Any other exception escapes to onResume's try and skips
    // the steps after migration.
    try {
      UploadStore dih = new UploadStore(this);
      dih.open();
      
      List<UploadItem> uploads = dih.getAllItems();
      if (!uploads.isEmpty()) {
        for (UploadItem upload : uploads) {
          migrateUploadFiles(upload);
        }
      }
    } catch (SQLException | android.database.SQLException e) {
      AppLog.logException(e, false);
    }
  }

	/**
	 * @param start
	 * @param end
	 * @return
	 */
	public boolean shouldPromptRating(long start, long end) {
		boolean prompt = false;
		
	  // 120 days is 10,368,000,000 ms. Both rules require start above it, and then either end
	  // minus the current time exceeds it, or end is -1 (the default when nothing is stored).
	  // Example: start 11,000,000,000 with end -1 gives true. start 5,000,000,000 gives false
	  // whatever end is. A stored past time makes end minus now negative, so the first rule fails.
	  long delta = TimeUnit.DAYS.toMillis(120); // 120 days
		long time = System.currentTimeMillis();

		// check rules from top to down
		if (start > delta) {
		  if (end - time > delta) {
		    prompt = true;
		  }
		}

		// allow first run
		if (start > delta) {
		  if (end == -1) {
		    prompt = true;
		  }
		}
		
		return prompt;
	}
	
  public final void openConfiguration() {
    ConfigurationManager ph = new ConfigurationManager(this);
    // go to configure activity
    Intent intent = new Intent();
    intent.setClassName(this, "com.melrebex.ui.home.ConfigActivity");
    // The stored configuration travels to the configuration screen as the "config" extra.
    intent.putExtra("config", ph.getStoredConfiguration());
    startActivity(intent);
  }
  
  public final void showMemoryInfo() {
    ZypeApplication application = (ZypeApplication)getApplication();
    // Shown only in debug mode, as a long toast with memory and power-saving state.
    if (application.isDebugMode()) {
      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
      ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
      activityManager.getMemoryInfo(mi);
      
      // Integer division happens before the widening to double, so values are whole mebibytes.
      // Example: 3,221,225,472 bytes shows as 3072.0.
      double availMemory = mi.availMem / 1048576L;
      double totalMemory = mi.totalMem / 1048576L;
      
      @SuppressLint("WrongConstant") PowerManager powerManager = (PowerManager) this.getSystemService("power");
      boolean powerSaving = powerManager.isPowerSaveMode();

      Toast.makeText(this, "memory: " + availMemory + "/" + totalMemory + "\nPower Saving Mode: " + powerSaving, Toast.LENGTH_LONG).show();
    }
  }
  
  public void showRateDialog(final Context context) {
    // The time is captured when the dialog is built. Confirm and "no thanks" store it under
    // SHOWED, which checkRateApp reads back as end. Cancel stores nothing, so the prompt can
    // return on a later resume.
    final long now = System.currentTimeMillis();
    AlertDialog.Builder adb = new AlertDialog.Builder(context);
    adb.setTitle("Rate this app")
    .setMessage("If you enjoy using Clipcast app, please take a moment to rate it. Thanks for your support!")
            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()      {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                context.getSharedPreferences("APP_RATER", MODE_PRIVATE).edit().putLong("SHOWED", now).apply();
                try {
                  // Tries the store app's market scheme first. When no activity handles it, the
                  // same listing opens as a web URL.
                  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                          + context.getPackageName())));
                } catch (ActivityNotFoundException anfe) {
                  startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                          "http://play.google.com/store/apps/details?id="
                                  + context.getPackageName())));
                }
              }
            })
            .setNeutralButton(R.string.cancel, new DialogInterface.OnClickListener()      {
              @Override
              public void onClick(DialogInterface dialog, int which) {
              }
            })
            .setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener()      {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                context.getSharedPreferences("APP_RATER", MODE_PRIVATE).edit().putLong("SHOWED", now).apply();
              }
            });

    adb.create().show();
  }
  
  // callback
  @Override
  public void onPermissionsGranted() {
    
  }

	public boolean allowRecording() {
	  Log.e("allowRecording", "start");
		boolean allow = false;
		String message = null;
		String title = null;
		
		try {
			// check video purpose
			if (!checkValidVideoPurpose()) {
				allow = false;
				title = getResources().getString(R.string.recordingBlockedTitle);
				message = getResources().getString(R.string.noVideoPurposeMessage);
				
			// check activation
			} else if (!checkActivation()) {
				allow = false;
				title = getResources().getString(R.string.recordingBlockedTitle);
				message = getResources().getString(R.string.recordingBlockedMessage);
				
			// check end of life
			} else if (checkEndOfLife()) {
				allow = false;
				title = getResources().getString(R.string.recordingBlockedTitle);
				message = getResources().getString(R.string.recordingBlockedMessage);
				
			// check factory reset
			} else if (checkApplicationFactoryReset()) {
				allow = false;
				title = getResources().getString(R.string.recordingBlockedTitle);
				message = getResources().getString(R.string.recordingBlockedMessage);
				
			} else {
				allow = true;
			}
			
			// present warning
			if (!allow) {
				final String blockedMessage = message;
				AlertDialog.Builder dialogBuilder =
						(new AlertDialog.Builder(this))
								.setCancelable(true)
								.setTitle(title)
								.setMessage(message)
								.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Confirming the warning only logs the block reason;
										// recording stays blocked until a later tap passes every
										// check.
										try {
                      String logMessage = "HomeActivity :: allowRecording :: recording is blocked. " + blockedMessage;
											AppLog.log(logMessage);
										} catch (Exception e) {
                      AppLog.logException(e, false);
										}
									}
								});
           	AlertDialog dialog = dialogBuilder.create();
           	dialog.show();
			}

			// log to console
			if (message == null) {
				Log.e("allowRecording message", "null");
			}else {
				Log.e("allowRecording message", message);
			}
			
		} catch (Exception e) {
			AppLog.log("allowRecording::Error");
			// An exception is logged, and the method returns whatever allow held, which is false
			// unless every check had already passed.
			AppLog.logException(e, false);
		}
		
		return allow;
	}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Obtain the FirebaseAnalytics instance.
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    AnalyticsLogger.init(getApplicationContext());
    // The toggle is read before initButtons, so the uploads button reflects the stored value from
    // the first tap.
    featureToggleV6 = getSharedPreferences(getResources().getString(R.string.preferencesName), 0).getBoolean("feature_toggle_v6", featureToggleV6);
    initButtons();
  }
	
  /**
   * Consumes the back, volume down and focus keys, and volume up, camera and enter key presses
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
	  event.toString();
      // Back is always consumed and passed to the application, so the system back action never
      // closes this screen directly. Volume down and focus are consumed in every case.
      if (keyCode == KeyEvent.KEYCODE_BACK ) {
          ZypeApplication application = (ZypeApplication)getApplication();
          if (application != null) {
              application.handleBack(this);
          }

          return true;
      } else if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
    	  keyCode ==  KeyEvent.KEYCODE_FOCUS)) {
    	  		// don't pass these events through
        	    return true;
       }

      // Volume up, camera and enter are consumed on a key-down action; any other key falls through
      // to the superclass.
      if (event.getAction() == KeyEvent.ACTION_DOWN ) {
          switch (keyCode) {
              case KeyEvent.KEYCODE_VOLUME_UP:
              case KeyEvent.KEYCODE_CAMERA:
              case KeyEvent.KEYCODE_ENTER:
                  return true;
          }
      }

      return super.onKeyDown(keyCode, event);
  }

	@Override
	public void onPause() {
		// threads
		runningCheckConfigurationTask = false;
		// Clearing the flags ends RequestsTask after its current sleep and makes a download thread
		// that has not started yet skip. Removing the runnable stops the upload poll.
		runningDownloadConfigurationTask = false;
		runningCheckUploadsTask = false;
		handler.removeCallbacks(checkUploadsRunnable);
		
		String message = String.format("HomeActivity :: onPause :: runningCheckConfigurationTask:[%b] :: runningDownloadConfigurationTask:[%b]", 
				runningCheckConfigurationTask, runningDownloadConfigurationTask);
		
		super.onPause();
	}

	@Override
	public void onRestart() {
		
		super.onRestart();
	}

	@Override
	public void onStart() {
		
		super.onStart();

  	ZypeApplication application = (ZypeApplication)getApplication();
		// The application is told the activity started only after the superclass has handled
		// onStart.
		application.onActivityStarted();
	}

	@Override
	public void onStop() {
		
		super.onStop();
	}

  public boolean checkApplicationFactoryReset() {
    boolean disabled = false;

    try {
      ConfigurationManager dh = new ConfigurationManager(HomeActivity.this);
      
      ServerConfig configuration = dh.getGeneralSettings();
      // The factory-reset flag comes straight from the general settings. When true, allowRecording
      // blocks recording.
      if (configuration.applicationFactoryReset) {
        disabled = true;
        
        // report
        AppLog.log("--- HomeActivity :: checkApplicationFactoryReset :: factory reset :: device require factory reset.");
      }
    } catch (Exception e) {
      AppLog.logException(e, false);
    }

    return disabled;
  }
  
  /**
   * @brief handle a direct exit request
   * 
   */
  @SuppressLint("NewApi")
  public void checkDirectExit() {
    try {
      Intent intent = this.getIntent();
      Bundle extras = intent.getExtras();
      if (extras != null) {
        // A true directExit finishes this screen, opens the action link unless it is "finish", and
        // stops the temporary services. The extras are not removed, and the remaining onResume
        // steps still run after finish().
        if (extras.containsKey("directExit") && extras.getBoolean("directExit")) {
          finish();
          
          // check if there's action to execute
          if (extras.containsKey("directExitAction")) {
            String action = extras.getString("directExitAction");
            if (!"finish".equalsIgnoreCase(action)) {
              LinkOpener.open(this, action);
            }
          }
          
          // stop all application temporary service
          ZypeApplication application = (ZypeApplication)getApplication();
          application.stopTemporaryServices();
        }
      }
    } catch (Exception e) {
      AppLog.logException(e, false);
    }
  }

  public void startSmsTask() 
  {
    try 
    {
      // Builds the SMS configuration from this context and runs the SMS task in the background.
      // Failures are only logged.
      SmsConfiguration smsConfiguration = new SmsConfiguration(this );
      new SmsTask(smsConfiguration).execute();
    } 
    catch (Exception e) 
    {
      AppLog.logException(e, false);
    }
  }

  /**
   * check user id in settings
   */
	public void checkSettings() {
		try {
			ZypeSettings ph = new ZypeSettings(this);
			// An empty lid sends the user to the settings screen and finishes this one. Otherwise
			// the end-of-life and activation checks run, and either can finish this screen.
			if (ph.isLidEmpty()) {
				Intent intent = new Intent();
				intent.setClassName(HomeActivity.this, "com.melrebex.ui.activity.CitNowSettingsActivity");
				this.startActivity(intent);
				this.finish();
				
			} else {
        checkEndOfLife();
        checkActivation();
			}
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	}

  /**
   * @brief show live video button
   * 
   */
  public void setupLiveVideo() 
  {
    try {
        ConfigurationManager configHelper = new ConfigurationManager(this);
        ServerConfig configuration = configHelper.getGeneralSettings();
        
        // The button is made visible and wired only when liveVideoInt is 1. Otherwise it keeps its
        // layout defaults.
        if (configuration.liveVideoInt == 1) {
            
            // initialise the button
            final ImageButton button = findViewById(R.id.liveVideoButton);
            button.setVisibility(View.VISIBLE);
            
            // hang click
            button.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // create intent
                Intent intent = new Intent();
                intent.setClassName(HomeActivity.this, "com.melrebex.ui.activity.CitNowLiveVideoUserDetailsActivity");
                // pass sign posting
                intent.putExtra("showSignposting", showSignposting);
                // go to activity
                startActivity(intent);
              }
            });
        }
    } catch (Exception e) {
        AppLog.logException(e, false);
    }
  }
  
  /**
   * Prompts the rating dialog depending on the age of the QR configuration
   */
  public void checkRateApp() {
  	// check flavour
  	if (!isPublicFlavour()) {
  		return;
  	}
  	
  	String configurationTime = null;

  	ZypeSettings ph = new ZypeSettings(this);
  	// Only the public flavour gets here. No stored settings, an empty generation timestamp, or a
  	// parse error means no prompt.
  	String hash = ph.getSettingsJson();
  	
  	if (hash != null) {
    	try {
    		LicenceQrData configuration = new LicenceQrData(hash);
    		
    		// get configuration timer
    		configurationTime = configuration.timestampGenerated;
    		if (configurationTime == null || configurationTime.isEmpty()) {
    			return;
    		}
    		
    		 // reading the generation time
        Calendar c = DateUtils.parse(configuration.timestampGenerated, "yyyyMMddHHmmss");
        Log.d("QR Generated", c.getTime().toString());
        
        // pin the last popup
        final String APP_RATER = "APP_RATER";
        SharedPreferences settings = getSharedPreferences(APP_RATER, 0);
        // the last time of popup
        long last = settings.getLong("SHOWED", -1);
        
        long now = DateUtils.millisUntil(c);
        
        // The negated millisUntil result is passed as start, and the stored SHOWED time, -1 when
        // never stored, as end.
        if (shouldPromptRating(-1 * now, last)) {
          Log.e("Generated", "more then one day ago");
          // promt rate this app
          showRateDialog(this);
        }
    	} catch (Exception e) {
    		AppLog.logException(e, false);
    	}
  	}
  }

	/**
   * method which run periodical the requests inspection
	 */
  @SuppressLint({ "DefaultLocale", "NewApi" })
	public void checkRequests() {
		// Does nothing unless requests are enabled. Called on resume and every five seconds from
		// RequestsTask.
		if (!((ZypeApplication)getApplication()).isRequestsEnabled()) {
			return;
		}
		
		int counter;

		try {
			ConfigurationManager ph = new ConfigurationManager(this);

			NotificationStore rh = new NotificationStore(this);
			counter = rh.countRequestsIn(ph.getUpdateData());
			if (requestsCount != counter) 
			{
				requestsCount = counter;
				String message = String.format("Number of requests: %d", requestsCount);
			}
			
			// inform user that there are requests
			if (counter > 0) {
				if (requestsCounterView == null) {
					// The counter view is looked up on first use and cached in the field for later
					// polls.
					requestsCounterView = findViewById(R.id.requestsCounter);

					requestsCounterView.setText(String.format(Locale.ENGLISH, "%d", counter));
					requestsCounterView.setVisibility(View.VISIBLE);
				} else {
					requestsCounterView.setText(String.format(Locale.ENGLISH, "%d", counter));
				}
				
				// force show
				requestsCounterView.setVisibility(View.VISIBLE);

				// run critical
				if (!((ZypeApplication)getApplication()).isCriticalMode()) {
					// start animation
					Animation anim = AnimationUtils.loadAnimation(this, R.anim.pulse);

					// Clearing before starting restarts the pulse on each poll that still finds
					// open requests.
					requestsCounterView.clearAnimation();
					requestsCounterView.startAnimation(anim);
				}
				
			} else {
				// With no requests, the counter is hidden and notifications are cleared. The badge
				// fades out over 1400 ms and its reference is dropped, so the fade runs once.
				if (requestsCounterView != null) {	
					requestsCounterView.setVisibility(View.INVISIBLE);
				}
				
				// cancel notification
				NotificationHelper.clearNotifications(this);
				
				// hide badge
				if (requestsBadge != null && !((ZypeApplication)getApplication()).isCriticalMode()) {
					// run animator
			    Animation animation = new AlphaAnimation(1, 0);
			    animation.setDuration(1400);
			    animation.setInterpolator(new LinearInterpolator());
			    requestsBadge.hide(animation);
					// clear messages
					requestsBadge = null;
				}
			}
		} catch (Exception e) {
			AppLog.logException(e, false);
		}
	}

  /**
   * checks the device integrity and reports a compromised device
   */
  public void checkDeviceIntegrity() 
  {
    RootDetector dh = new RootDetector(this);
    
    // Each resume on a rooted device logs the detection report and opens the rooted-device screen,
    // separately from the dialog path in checkRootedDevice.
    if (dh.isRooted()) 
    {
      AnalyticsLogger.logDeviceJailbroken(((ZypeApplication)getApplicationContext()).session.toMap(), dh.getDetails().report);
      
      Intent intent = new Intent();
      intent.setClassName(this, "com.melrebex.ui.activity.CitNowRootedDeviceActivity");
      this.startActivity(intent);
    }
  }
	
	/**
	 * Polls for requests every five seconds on a background thread and hands each tick to the UI
	 * thread.
	 */
	public class RequestsTask extends AsyncTask<Void, Integer, Void> {
		@Override
		public Void doInBackground(Void... params) {
			// The loop ends once onPause clears the flag or the task is cancelled. An interrupt
			// from cancel(true) is logged, and then the condition sees the cancellation.
			while (runningCheckConfigurationTask && !isCancelled()) {
				try {
					publishProgress(1);

					Thread.sleep(5 * 1000);
				} catch (InterruptedException ie) {
				  AppLog.logException(ie, false);
				} catch (Exception e) {
				  AppLog.logException(e, false);
				}
			}
			return null;
		}

		@Override
		public void onProgressUpdate(Integer... progress) {
			// onProgressUpdate runs on the UI thread, so checkRequests can update views here.
			if (progress[0] == 1) {
				checkRequests();
			}
		}
	}
}
