package app.info2;

import app.config.ConfigurationInfo;
import app.config.ConfigurationManager;
import app.config.ConfigurationResponse;
import app.config.DownloadFileInfo;
import app.config.ServerConfig;
import com.melrebex.diagnostics.AppLog;

import app.download.DownloadManager;
import app.download.DownloadTask;
import app.info3.AppInfo;
import app.info3.DeviceInfo;
import app.info3.NetworkInfo2;
import app.reset.AppDataCleaner;
import app.session.AppStatus;
import app.session.CacheDirTools;
import app.upload.UploadManager;
import app.util.Checksum;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.melrebex.system.tools.ZypeApplication;
import com.melrebex.ui.information.R;

import java.util.Locale;

/**
 * Base class for the debug menu actions.
 */
public abstract class DebugActionsFragment extends InfoFragment {
   // Runtime flags ...
   public static boolean usePut = true;
   
   /**
    * Subclasses supply the actual menu and call these actions from it.
    */
   public DebugActionsFragment() {
      /* ignored */
   }
   
   /**
    * Start the downloads task.
    * 
    * @param layout The layout view.
    */
   public void startTask(View layout) {
      // Retrieve the context ...
      Context context = layout.getContext();
      // Retrieve the resources object ...
      Resources resources = context.getResources();
      // Locate the text view to update ...
      TextView statusView = findTextViewContaining(resources.getString(R.string.downloads_label), layout);
      // Build the progress dialog ...
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      // Set a nice dialog title ...
      builder.setTitle(R.string.downloads_title)
             // Set other dialog properties ...
             .setMessage(R.string.downloads_message)
             .setCancelable(true)
             // Negative button handler ...
             .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   /* ignored */
                }
             });
      // Construct our dialog ...
      AlertDialog dialog = builder.create();      // Load the DownloadManager instance ...
      // The manager is flagged as paused before the task is built, so the task starts out in that
      // state.
      DownloadManager manager = new DownloadManager(context);
      // Flag the manager as paused ...
      manager.paused = true;
      // Allocate a task instance ...
      DownloadTask task = new DownloadTask(manager);
      // The task receives the dialog and the status row but does not show the dialog here.
      // statusView may be null if no row label contains the downloads label.
      task.progressDialog = dialog;
      task.statusView = statusView;
      // Execute the configured task ...
      task.execute();
   }
   
   /**
    * Formats without a Locale are used below, so the DefaultLocale lint warning is suppressed.
    */
   @SuppressLint("DefaultLocale")
   public void runNetworkHealthCheck(Context context) {
      // Any exception thrown here is logged and swallowed, including those from the stored
      // configuration or from saving the file.
      try {
         // Allocate data accessor objects ...
         AppInfo appInfo              = new AppInfo(    context);
         DeviceInfo deviceInfo        = new DeviceInfo( context);
         NetworkInfo2 networkInfo     = new NetworkInfo2(context);
         ConfigurationManager manager = new ConfigurationManager(context);
         // Retrieve the configuration ...
         ServerConfig config = manager.getGeneralSettings();
         // Retrieve the loaded configuration response ...
         ConfigurationResponse response = manager.loadConfigurationData().nhc;
         // Sanity checks ...
         if((config.uploadNhcLogUrl != null) && (response != null)) {
            // Retrieve the info object ...
            ConfigurationInfo info = response.getInfo();
            // Retrieve the upload instance ...
            DownloadFileInfo fileInfo = response.getUpload();
            // Sanity checks ...
            if((info != null) && (fileInfo != null)) {
               // Allocate a utilities instance ...
               CacheDirTools cacheDirTools = new CacheDirTools(context);
               // Retrieve the uploader's Id ...
               String lid = networkInfo.getLid();
               // Retrieve the device Id ...
               String uuid = deviceInfo.getUuid();
               // Retrieve the application's package name ...
               String packageName = appInfo.getPackageName();
               // Compile file name & destination ...
               String fileName = fileInfo.fileName;
               // These fields are read here so the worker thread can capture them as effectively
               // final locals.
               String destination = fileInfo.fileDestination;
               // Save the data file ...
               final String filePath = cacheDirTools.saveFile(fileName, response.json);
               // Compute the file's checksum ...
               final String checksum = Checksum.fileChecksum(filePath);
               // Retrieve the file's length ...
               final String fileLength = String.valueOf(cacheDirTools.getFileLength(fileName));
               // Alternate between PUT and POST on each call ...
               final String method = (usePut) ? ("PUT") : ("POST");
               // Flip it around ...
               usePut = !usePut;
               // Make sure the file is valid ...
               if(cacheDirTools.isReadable(fileName)) {
                  // Strings s00 to s07 are built but never used. Only s08 is shown to the user.
                  String s00 = String.format("ActionFragment :: executeNetworkHealthCheck :: uploadNhcLogURL: [%s]", config.uploadNhcLogUrl);
                  String s01 = String.format("[version/%d]", info.version);
                  String s02 = String.format("[timestamp/%s]", info.timestamp);
                  String s03 = String.format("[timestamp_token/%s]", info.timestampToken);
                  String s04 = String.format("[date_token/%s]", info.dateToken);
                  String s05 = String.format("[tests/%d]", info.testCount);
                  String s06 = String.format("[file_name/%s]", fileInfo.fileName);
                  String s07 = String.format("[file_destination/%s]", fileInfo.fileDestination);
                  String s08 = String.format("[timestamp/%s/tests/%d]", info.timestamp, info.testCount);
                  Toast.makeText(context, s08, Toast.LENGTH_LONG).show();
                  try {
                     // The upload runs on a plain thread because it does network I/O. The file is
                     // deleted after uploadFile returns, whatever the upload's result.
                     Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                           // Submit the HTTP(S) request ...
                           UploadManager.uploadFile(config.uploadNhcLogUrl, filePath, destination, fileName, fileLength, checksum, lid, uuid, packageName, method, context);
                           // Clean the file up ...
                           cacheDirTools.deleteNamedFile(fileName);
                        }
                     };
                     // Execute the time consuming HTTP(S) request in a worker thread ...
                     (new Thread(runnable)).start();
                  } catch(Exception exception) {
                     // This catch only covers creating and starting the thread. Exceptions thrown
                     // inside run() are not caught here.
                     AppLog.logException(exception, false);
                  }
               } else {
                  AppLog.error("Network Health Check file does not exist. Skipped ...");
               }
            }
         } else {
            // A toast is shown only when the upload URL is missing or no response is loaded.
            Toast.makeText(context, "The Network Health Check is not active.", Toast.LENGTH_LONG).show();
         }
      } catch (Exception exception) {
         AppLog.logException(exception, false);
      }
      // Finished ...
   }
   
   /**
    * Open the camera settings panel. The call will require a password.
    */
   @SuppressLint("InflateParams")
   public void showCameraSettingsPrompt(final Context context) {
      // Start a dialog builder ...
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      // Allocate layout infalter ...
      LayoutInflater inflater = LayoutInflater.from(context);
      // Allocate layout view ...
      final View userView = inflater.inflate(R.layout.password_prompt, null);
      // Locate password edit text ...
      final EditText userEdit = userView.findViewById(R.id.password_edit);
      // Retrieve expected password hash value ...
      final String encoded = context.getResources().getString(R.string.viewer_password_hash);
      // Customize the dialog ...
      builder.setTitle(R.string.password_title)
             .setView(userView)
             .setCancelable(true)
             .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                // Cancel only dismisses the dialog.
                public void onClick(DialogInterface dialog, int which) {
                   /* ignored */
                }
             })
             .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                // The input is hashed and compared with the stored hash. An empty input is also
                // accepted, but only when the app is debuggable.
                @SuppressLint("NewApi")
                public void onClick(DialogInterface dialog, int which) {
                   // Retrieve the user's input value ...
                   String decoded = userEdit.getText().toString();
                   // Compute the hash value ...
                   String hashed = Checksum.compute(decoded);
                   // Check if the password is correct ...
                   if(encoded.equals(hashed) || (decoded.isEmpty() && AppStatus.isDebuggable(context))) {
                      // The password matches .....
                      Intent intent = new Intent();
                      // The target activity is named by a string, so renaming that class means
                      // changing this string as well.
                      intent.setClassName(context, "com.melrebex.ui.activity.CitNowCameraSettingsActivity");
                      // Open the intent ...
                      startActivity(intent);
                   } else {
                      // A wrong password shows a toast, and the dialog still closes.
                      String message = context.getResources().getString(R.string.password_mismatch);
                      // Password does not match ...
                      Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                   }
                }
             });
      // Create the AlertDialog object ...
      AlertDialog dialog = builder.create();
      // Show the password dialog ...
      dialog.show();
   }
   
   /**
    * Open the connectivity checker panel.
    */
   public void openConnectivityChecker(final Context context) {
      // Allocate the intent ...
      Intent intent = new Intent();
      // Point it at the checker activity ...
      intent.setClassName(context, "com.melrebex.ui.activity.CitNowConnectivityCheckerActivity");
      // Launch the intent ...
      context.startActivity(intent);
   }
   
   /**
    * Show the password entry prompt.
    * 
    * @param context The Context object.
    */
   public void showPasswordPrompt(Context context) {
      // Show the prompt ...
      showPrompt(context, true);
   }
   
   /**
    * Show the reset prompt.
    * 
    * @param context The Context object.
    * @param password Is true iff a password is requested.
    */
   @SuppressLint("InflateParams")
   public void showPrompt(final Context context, final boolean password) {
      // Start a dialog builder ...
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      // Check if a password is required ...
      if(password) {
         // Allocate layout infalter ...
         LayoutInflater inflater = LayoutInflater.from(context);
         // Allocate layout view ...
         final View userView = inflater.inflate(R.layout.password_prompt, null);
         // Locate password edit text ...
         final EditText userEdit = userView.findViewById(R.id.password_edit);
         // Retrieve expected password hash value ...
         final String encoded = context.getResources().getString(R.string.reset_password_hash);
         // Customize the dialog ...
         builder.setTitle(R.string.password_title)
                .setView(userView)
                .setCancelable(true)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                   // Cancel only dismisses the dialog, and nothing is reset.
                   public void onClick(DialogInterface dialog, int which) {
                      /* ignored */
                   }
                })
                .setPositiveButton(R.string.reset, new DialogInterface.OnClickListener() {
                   // Same check as the other prompts, but against the reset hash rather than the
                   // viewer hash.
                   @SuppressLint("NewApi")
                   public void onClick(DialogInterface dialog, int which) {
                      // Retrieve the user's input value ...
                      String decoded = userEdit.getText().toString();
                      // Compute the hash value ...
                      String hashed = Checksum.compute(decoded);
                      // Check if the password is correct ...
                      if(encoded.equals(hashed) || (decoded.isEmpty() && AppStatus.isDebuggable(context))) {
                         // Clear the application ...
                         AppDataCleaner.resetApplication(context);
                         // Restart the application ...
                         ((ZypeApplication)context.getApplicationContext()).hardRestart();
                      } else {
                         String message = context.getResources().getString(R.string.password_mismatch);
                         // Password does not match ...
                         Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                      }
                   }
                });
      } else {
         // Retrieve dialog messages stubs ...
         String title = context.getResources().getString(R.string.reset_title);
         // Without a password, the dialog just asks for confirmation before resetting.
         String message = context.getResources().getString(R.string.confirm_message);
         // Customize the dialog ...
         builder.setCancelable(true)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                      /* ignored */
                   }
                })
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                      // The data is cleared before the restart, so the app comes back up with
                      // reset data.
                      try {
                         // Clear the application ...
                         AppDataCleaner.resetApplication(context);
                         // Restart the application ...
                         ((ZypeApplication)context.getApplicationContext()).hardRestart();
                      } catch(Exception exception) {
                         // If the reset fails, the restart is skipped, because both calls share
                         // this try block.
                         AppLog.logException(exception, false);
                      }
                   }
                });
      }
      // Create the AlertDialog object ...
      AlertDialog dialog = builder.create();
      // Show the password dialog ...
      dialog.show();
   }
   
   
   /**
    * Open the requests viewer.
    * 
    * @param context Reference to the context object.
    */
   public void openRequestsViewer(Context context) {
      // Let's try to open the intent ...
      try {
         // Allocate an intent ...
         Intent intent = new Intent();
         // Redirect the given intent ...
         intent.setClassName(context, "com.melrebex.ui.activity.CitNowRequestsViewerActivity");
         // Launch the viewer ...
         startActivity(intent);
      } catch(Exception exception) {
         // Failing to start the activity is logged instead of crashing.
         AppLog.logException(exception, false);
      }
   }
   
   /**
    * Show the test crash prompt.
    * 
    * @param context The Context object.
    * @param password Is true iff a password is requested.
    */
   @SuppressLint("InflateParams")
   public void showCrashTestDialog(final Context context, final boolean password) {
      // Start a dialog builder ...
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      // Check if a password is required ...
      if(password) {
         // Allocate layout infalter ...
         LayoutInflater inflater = LayoutInflater.from(context);
         // Allocate layout view ...
         final View userView = inflater.inflate(R.layout.password_prompt, null);
         // Locate password edit text ...
         final EditText userEdit = userView.findViewById(R.id.password_edit);
         // Retrieve expected password hash value ...
         final String encoded = context.getResources().getString(R.string.reset_password_hash);
         // Customize the dialog ...
         builder.setTitle(R.string.password_title)
         .setView(userView)
         .setCancelable(true)
         .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            // Cancel only dismisses the dialog.
            public void onClick(DialogInterface dialog, int which) {
               /* ignored */
            }
         })
         .setPositiveButton(R.string.test_crash, new DialogInterface.OnClickListener() {
            // This uses the reset hash, so the reset password also unlocks the crash test.
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int which) {
               // Retrieve the user's input value ...
               String decoded = userEdit.getText().toString();
               // Compute the hash value ...
               String hashed = Checksum.compute(decoded);
               // Check if the password is correct ...
               if(encoded.equals(hashed) || (decoded.isEmpty() && AppStatus.isDebuggable(context))) {
                  // Now let's trigger a test crash ...
                  throw new RuntimeException("Contoso :: This is a test crash.");
               } else {
                  String message = context.getResources().getString(R.string.password_mismatch);
                  // Password does not match ...
                  Toast.makeText(context, message, Toast.LENGTH_LONG).show();
               }
            }
         });
      } else {
         // Retrieve dialog messages stubs ...
         String title = context.getResources().getString(R.string.test_crash);
         String message = context.getResources().getString(R.string.confirm_message);
         // Customize the dialog ...
         builder.setCancelable(true)
         .setTitle(title)
         .setMessage(message)
         .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
               /* ignored */
            }
         })
         .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            // The crash is thrown directly with no try block, so it reaches the thread's uncaught
            // exception handler.
            public void onClick(DialogInterface dialog, int which) {
               // Now let's trigger a test crash ...
               throw new RuntimeException("Contoso :: This is a test crash.");
            }
         });
      }
      // Create the AlertDialog object ...
      AlertDialog dialog = builder.create();
      // Show the dialog ...
      dialog.show();
   }
   
   /**
    * Open the video purposes viewer.
    * 
    * @param context Reference to the context object.
    */
   public void openVideoPurposesViewer(Context context) {
      // Let's try to open the intent ...
      try {
         // Allocate an intent ...
         Intent intent = new Intent();
         // Redirect the given intent ...
         intent.setClassName(context, "com.melrebex.ui.activity.CitNowVideoPurposesViewerActivity");
         // Launch the viewer ...
         startActivity(intent);
      } catch(Exception exception) {
         // Failing to start the activity is logged instead of crashing.
         AppLog.logException(exception, false);
      }
   }
   
   /**
    * Build the downloads button title.
    * 
    * @param context The context object.
    * @return The button title.
    */
   public String buildTitle(Context context) {
      // Retrieve the message stub ...
      String stub = context.getResources().getString(R.string.downloads_label);
      // Allocate manager instance ...
      DownloadManager manager = new DownloadManager(context);
      // Lookup active manager tasks ...
      int count = manager.countDownloads();
      // Finally, return the button label ...
      return(String.format(Locale.ENGLISH, "%s [%d/%d]", stub, count, count));
   }
   
   /**
    * Walk the list items and look for a matching label.
    * 
    * @param criteria The criteria object.
    * @param layout The layout view.
    * @return The text view that fits the given criteria.
    */
   public TextView findTextViewContaining(String criteria, View layout) {
      // Retrieve the second child node which holds the list items ...
      ViewGroup child = (ViewGroup)((ViewGroup)layout).getChildAt(1);
      // Walk the view hierarchy and look for a match ...
      for(int index = 0; index < child.getChildCount(); ++ index) {
         // Retrieve the list item view ...
         ViewGroup item = (ViewGroup)child.getChildAt(index);
         // Goes one level down, into the row's inner container.
         item = (ViewGroup)item.getChildAt(0);
         // Retrieve the label view ...
         TextView label = ((TextView)item.getChildAt(0));
         // Check for a match ...
         if(label.getText().toString().contains(criteria)) {
            // The condition is true ...
            return(label);
         }
      }
      // No match found ...
      return(null);
   }
   
   /**
    * Open the cache directory viewer.
    * <p>
    * The call triggers a password prompt.
    * 
    * @param context Reference to the context object.
    */
   @SuppressLint("InflateParams")
   public void openCacheDirViewer(final Context context) {
      // Start a dialog builder ...
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      // Allocate layout infalter ...
      LayoutInflater inflater = LayoutInflater.from(context);
      // Allocate layout view ...
      final View userView = inflater.inflate(R.layout.password_prompt, null);
      // Locate password edit text ...
      final EditText userEdit = userView.findViewById(R.id.password_edit);
      // Retrieve expected password hash value ...
      final String encoded = context.getResources().getString(R.string.viewer_password_hash);
      // Customize the dialog ...
      builder.setTitle(R.string.password_title)
             .setView(userView)
             .setCancelable(true)
             .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                // Cancel only dismisses the dialog.
                public void onClick(DialogInterface dialog, int which) {
                   /* ignored */
                }
             })
             .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                // Uses the viewer hash, the same one as the other viewer prompts.
                @SuppressLint("NewApi")
                public void onClick(DialogInterface dialog, int which) {
                   // Retrieve the user's input value ...
                   String decoded = userEdit.getText().toString();
                   // Compute the hash value ...
                   String hashed = Checksum.compute(decoded);
                   // Check if the password is correct ...
                   if(encoded.equals(hashed) || (decoded.isEmpty() && AppStatus.isDebuggable(context))) {
                      // Allocate an intent ...
                      Intent intent = new Intent();
                      // Redirect the given intent ...
                      intent.setClassName(context, "com.melrebex.ui.activity.CitNowApplicationCacheDirViewerActivity");
                      // Launch the viewer ...
                      startActivity(intent);
                   } else {
                      String message = context.getResources().getString(R.string.password_mismatch);
                      // Password does not match ...
                      Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                   }
                }
             });
      // Create the AlertDialog object ...
      AlertDialog dialog = builder.create();
      // Show the password dialog ...
      dialog.show();
   }
   
   /**
    * Open the certificate viewer.
    * <p>
    * The call triggers a password prompt.
    * 
    * @param context Reference to the context object.
    */
   @SuppressLint("InflateParams")
   public void openCertificateViewer(final Context context) {
      // Start a dialog builder ...
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      // Allocate layout infalter ...
      LayoutInflater inflater = LayoutInflater.from(context);
      // Allocate layout view ...
      final View userView = inflater.inflate(R.layout.password_prompt, null);
      // Locate password edit text ...
      final EditText userEdit = userView.findViewById(R.id.password_edit);
      // Retrieve expected password hash value ...
      final String encoded = context.getResources().getString(R.string.viewer_password_hash);
      // Customize the dialog ...
      builder.setTitle(R.string.password_title)
             .setView(userView)
             .setCancelable(true)
             .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                // Cancel only dismisses the dialog.
                public void onClick(DialogInterface dialog, int which) {
                   /* ignored */
                }
             })
             .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                // Uses the viewer hash, so one password opens every viewer.
                @SuppressLint("NewApi")
                public void onClick(DialogInterface dialog, int which) {
                   // Retrieve the user's input value ...
                   String decoded = userEdit.getText().toString();
                   // Compute the hash value ...
                   String hashed = Checksum.compute(decoded);
                   // Check if the password is correct ...
                   if(encoded.equals(hashed) || (decoded.isEmpty() && AppStatus.isDebuggable(context))) {
                      // Allocate an intent ...
                      Intent intent = new Intent();
                      // Redirect the given intent ...
                      intent.setClassName(context, "com.melrebex.ui.activity.CitNowApplicationCertificateViewerActivity");
                      // Launch the viewer ...
                      startActivity(intent);
                   } else {
                      String message = context.getResources().getString(R.string.password_mismatch);
                      // Password does not match ...
                      Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                   }
                }
             });
      // Create the AlertDialog object ...
      AlertDialog dialog = builder.create();
      // Show the password dialog ...
      dialog.show();
   }
   
   /**
    * Open the configuration viewer.
    * <p>
    * The call triggers a password prompt.
    * 
    * @param context Reference to the context object.
    */
   @SuppressLint("InflateParams")
   public void openConfigurationViewer(final Context context) {
      // Start a dialog builder ...
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      // Allocate layout infalter ...
      LayoutInflater inflater = LayoutInflater.from(context);
      // Allocate layout view ...
      final View userView = inflater.inflate(R.layout.password_prompt, null);
      // Locate password edit text ...
      final EditText userEdit = userView.findViewById(R.id.password_edit);
      // Retrieve expected password hash value ...
      final String encoded = context.getResources().getString(R.string.viewer_password_hash);
      // Customize the dialog ...
      builder.setTitle(R.string.password_title)
             .setView(userView)
             .setCancelable(true)
             .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                // Cancel only dismisses the dialog.
                public void onClick(DialogInterface dialog, int which) {
                   /* ignored */
                }
             })
             .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                // Uses the viewer hash. Empty input passes only when the app is debuggable.
                @SuppressLint("NewApi")
                public void onClick(DialogInterface dialog, int which) {
                   // Retrieve the user's input value ...
                   String decoded = userEdit.getText().toString();
                   // Compute the hash value ...
                   String hashed = Checksum.compute(decoded);
                   // Check if the password is correct ...
                   if(encoded.equals(hashed) || (decoded.isEmpty() && AppStatus.isDebuggable(context))) {
                      // Allocate an intent ...
                      Intent intent = new Intent();
                      // Redirect the given intent ...
                      intent.setClassName(context, "com.melrebex.ui.activity.CitNowApplicationConfigurationViewerActivity");
                      // Launch the viewer ...
                      startActivity(intent);
                   } else {
                      String message = context.getResources().getString(R.string.password_mismatch);
                      // Password does not match ...
                      Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                   }
                }
             });
      // Create the AlertDialog object ...
      AlertDialog dialog = builder.create();
      // Show the password dialog ...
      dialog.show();
   }
   
   /**
    * Open the settings viewer.
    * <p>
    * The call triggers a password prompt.
    * 
    * @param context Reference to the context object.
    */
   @SuppressLint("InflateParams")
   public void openSettingsViewer(final Context context) {
      // Start a dialog builder ...
      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      // Allocate layout infalter ...
      LayoutInflater inflater = LayoutInflater.from(context);
      // Allocate layout view ...
      final View userView = inflater.inflate(R.layout.password_prompt, null);
      // Locate password edit text ...
      final EditText userEdit = userView.findViewById(R.id.password_edit);
      // Retrieve expected password hash value ...
      final String encoded = context.getResources().getString(R.string.viewer_password_hash);
      // Customize the dialog ...
      builder.setTitle(R.string.password_title)
             .setView(userView)
             .setCancelable(true)
             .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                // Cancel only dismisses the dialog.
                public void onClick(DialogInterface dialog, int which) {
                   /* ignored */
                }
             })
             .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                // Uses the viewer hash. Empty input passes only when the app is debuggable.
                @SuppressLint("NewApi")
                public void onClick(DialogInterface dialog, int which) {
                   // Retrieve the user's input value ...
                   String decoded = userEdit.getText().toString();
                   // Compute the hash value ...
                   String hashed = Checksum.compute(decoded);
                   // Check if the password is correct ...
                   if(encoded.equals(hashed) || (decoded.isEmpty() && AppStatus.isDebuggable(context))) {
                      // Allocate an intent ...
                      Intent intent = new Intent();
                      // Redirect the given intent ...
                      intent.setClassName(context, "com.melrebex.ui.activity.CitNowApplicationSettingsViewerActivity");
                      // Launch the viewer ...
                      startActivity(intent);
                   } else {
                      String message = context.getResources().getString(R.string.password_mismatch);
                      // Password does not match ...
                      Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                   }
                }
             });
      // Create the AlertDialog object ...
      AlertDialog dialog = builder.create();
      // Show the password dialog ...
      dialog.show();
   }
   
}
