/*
 * Receives licence data from a "?qr=" URI intent or from a QR scan, checks it as a licence,
 * applies its settings and LID, and hands over to the activation check. onResume schedules
 * processIntent half a second later on the UI thread. processIntent applies URI data, shows the
 * rooted-device, welcome or scanner screen, or starts the activation check. A RESULT_OK from the
 * welcome screen sets welcomeAccepted, so the next processIntent opens the scanner. The scan
 * result passes through applyLicence in onActivityResult, and enforceExpiry decides whether date
 * problems and expiry count.
 */
package com.melrebex.ui.settings;

import app.config.ServerConfig;
import app.config.ConfigurationManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.melrebex.system.tools.ZypeApplication;

import java.net.URLDecoder;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.zxing.integration.android.IntentResult;

import app.settings.SettingsTools;
import app.settings.ZypeSettings;

import licence.LicenceQrData;
import licence.LicenceParser;

import app.core.AnalyticsLogger;
import com.melrebex.diagnostics.AppLog;

import app.reset.AppDataCleaner;
import app.nativecheck.RootDetector;
import com.google.zxing.integration.android.IntentIntegrator;

/**
 * The Settings entry point Activity to receive application settings information.
 */
public class SettingsActivity extends Activity {

    /**
     * Set by a RESULT_OK welcome result and cleared by a cancelled scan. processIntent reads it to
     * choose between the welcome screen and the scanner.
     */
    public boolean welcomeAccepted = false;
    /**
     * When true, missing expiry or creation dates are logged as failures and an expired licence is
     * not applied. When false, only the future-creation check is still logged.
     */
    public boolean enforceExpiry = true;

    /**
     * Returns the parsed licence whether or not it was applied, so callers repeat the type and
     * expiry checks. Missing dates and a future creation date are only logged to analytics and do
     * not stop the apply. Only a wrong type, a failed parse or expiry returns early.
     */
    public final LicenceQrData applyLicence(String data) {

        Map<String, String> licenceLogMap;
        String licenceLog;

            LicenceQrData licenceData = LicenceParser.parse(data);

            // A failed parse or a licence of another type is logged as decode_failed and returned
            // without changing any settings.
            if (licenceData == null || !licenceData.type.equalsIgnoreCase("citnow.licence")) {
                licenceLog = "decode_failed";
                // Each analytics failure entry carries the application store's map together with a
                // short reason string.
                licenceLogMap = ((ZypeApplication)this.getApplicationContext()).store.toMap();

                AnalyticsLogger.logQrFailed(licenceLogMap, licenceLog);

                return licenceData;
            }

            // The decoded licence follows - verify the fields.

            if (this.enforceExpiry && licenceData.expiryDate == null) {
                licenceLog = "no_expiry";
                licenceLogMap = ((ZypeApplication)this.getApplicationContext()).store.toMap();

                AnalyticsLogger.logQrFailed(licenceLogMap, licenceLog);
            }

            if (this.enforceExpiry && licenceData.creationDate == null) {
                licenceLog = "no_creation";
                licenceLogMap = ((ZypeApplication)this.getApplicationContext()).store.toMap();

                AnalyticsLogger.logQrFailed(licenceLogMap, licenceLog);
            }

            // Checked regardless of enforceExpiry, but it only logs and the licence is still
            // applied.
            if (licenceData.isCreatedInFuture()) {
                licenceLog = "future_creation";
                licenceLogMap = ((ZypeApplication)this.getApplicationContext()).store.toMap();

                AnalyticsLogger.logQrFailed(licenceLogMap, licenceLog);
            }

            if (this.enforceExpiry && licenceData.expired) {
                licenceLog = "expired";
                licenceLogMap = ((ZypeApplication)this.getApplicationContext()).store.toMap();

                AnalyticsLogger.logQrFailed(licenceLogMap, licenceLog);

                // An expired licence is returned unapplied; both callers then see the expiry and
                // do not start the activation check from it.
                return licenceData;
            }

            ZypeSettings appSettings = new ZypeSettings(this);

            String currentLid = appSettings.getLid();

            // Existing app data is wiped only when an LID is already stored; on first setup
            // nothing is cleared.
            if (currentLid != null && !currentLid.isEmpty()) {

                // Delete everything from the app before setting/changing the LID.
                AppDataCleaner.clearAppData(this);
            }

            // Save the new settings.
            try {

                // Apply the new settings first.
                SettingsTools.applySettings(this, licenceData.settings.data);

                // Save the LID pointing to the settings (the LID is the actual licence ID).
                appSettings.setLid(licenceData.lid);

                // Settings are applied before the LID is saved, so a failure in applySettings
                // leaves the LID unchanged. The activity finishes only when both steps succeed;
                // otherwise the error is logged and the licence is still returned.
                this.finish();
            }
            catch (Exception je) {
                AppLog.logException(je, false);
            }

        return licenceData;
    }

    /**
     * Processes an incoming intent.
     */
    @SuppressLint("NewApi")
    public void processIntent() {

        // All failures in intent handling are logged, and the activity stays on screen.
        try {

            Intent settingsIntent = this.getIntent();

            if (settingsIntent != null) {

                String scheme = settingsIntent.getScheme();
                String dataString = settingsIntent.getDataString();
                Uri settingsData = settingsIntent.getData();

                if (settingsData != null) {
                    dataString = settingsData.toString();
                }

                // ******************** setup

                final ZypeSettings appSettings = new ZypeSettings(this);

                boolean allowSettingsUpdate;

                String settingsId = appSettings.getLid();

                // no update if a LID is set
                allowSettingsUpdate = settingsId == null || settingsId.isEmpty();

                // With an LID stored, updates are allowed only if the server config permits them.
                // When they are not, the activation check is started here and execution still
                // continues below.
                if (!allowSettingsUpdate) {
                    ConfigurationManager configurationManager = new ConfigurationManager(this);
                    ServerConfig serverConfig = configurationManager.getGeneralSettings();

                    allowSettingsUpdate = serverConfig != null && serverConfig.allowSettingsUpdate;

                    if (!allowSettingsUpdate) {
                        this.startActivationCheck();
                    }
                }

                // ******************** new-scheme

                if (scheme != null && settingsData != null && scheme.length() > 0 && dataString.length() > 0) {

                    // ******************** already-configured

                    String msg = String.format("SettingsActivity :: onResume :: received new settings data - allowSettingsUpdate: [%b]", allowSettingsUpdate);

                    // Incoming QR data is dropped when updates are not allowed.
                    if (!allowSettingsUpdate) {
                        return;
                    }

                    // ******************** regex-check

                    String currentPattern = "^(?i)" + scheme.replaceAll("\\.", "\\\\.") + "\\:\\/\\/\\?qr=(?-i)(.*)$";

                    Pattern currentRegex = Pattern.compile(currentPattern);

                    Matcher currentMatcher = currentRegex.matcher(dataString);

                    if (currentMatcher.matches() && (1 <= currentMatcher.groupCount())) {

                        String shopSettings = currentMatcher.group(1);

                        msg = String.format("SettingsActivity :: onResume :: received new settings data: [%s]", shopSettings);

                        // Apply URL decoding to the QR data:

                        String defaultCharsetName = "UTF-8";

                        msg = String.format("SettingsActivity :: onResume :: defaultCharsetName: [%s]", defaultCharsetName);

                        // URLDecoder also turns '+' into a space, so the payload must
                        // percent-encode literal plus signs.
                        String urlDecodedSettings = URLDecoder.decode(shopSettings, defaultCharsetName);

                        msg = String.format("SettingsActivity :: onResume :: URL decoded: [%s]", urlDecodedSettings);

                        // Set the message field to the QR data:
                        this.showMessage(urlDecodedSettings);

                        // ******************** licence-processing

                        LicenceQrData licenceData = this.applyLicence(urlDecodedSettings);

                        // On an invalid licence the activity stays open showing the decoded
                        // payload text.
                        if (licenceData == null || !licenceData.type.equalsIgnoreCase("citnow.licence")) {
                            return;
                        }

                        // An expired licence closes the screen. A licence that was applied was
                        // already finished inside applyLicence and falls through to the activation
                        // check.
                        if (this.enforceExpiry && licenceData.expired) {
                            this.finish();
                            return;
                        }
                    }
                    else {
                        // A URI that does not match the qr pattern ends processing without
                        // starting the activation check.
                        return;
                    }
                }
                // no scheme data
                else {
                    String lid = settingsId;
                    try {
                        // The LID is read again; if that read fails, the value read earlier is
                        // kept.
                        lid = appSettings.getLid();
                    } catch (Exception error) {
                        AppLog.logException(error, false);
                    }

                    // Rooted devices get the rooted screen before any LID check, and this activity
                    // is not finished.
                    if (isDeviceRooted()) {
                        Intent intent = new Intent();
                        intent.setClassName(this, "com.melrebex.ui.activity.CitNowRootedDeviceActivity");
                        startActivity(intent);
                        return;
                    }

                    // Without an LID, the first pass shows the welcome screen and the pass after
                    // acceptance opens the scanner.
                    if (lid == null || lid.isEmpty()) {
                        // no settings data and no LID stored - show welcome screen
                        if (welcomeAccepted) {
                            // manual flow - welcome accepted

                            startScanner();

                            return;
                        }
                        // first flow
                        else {
                            Intent welcomeIntent = new Intent();
                            welcomeIntent.setClassName(this, "com.melrebex.ui.activity.CitNowWelcomeActivity");
                            welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            // The welcome outcome arrives in onActivityResult under
                            // WelcomeActivity.REQUEST_CODE.
                            startActivityForResult(welcomeIntent, WelcomeActivity.REQUEST_CODE);
                            return;
                        }
                    }
                }

                // check if app is set up correctly
                startActivationCheck();
            }
        }
        catch (Exception error) {
            AppLog.logException(error, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        try {
            // Only RESULT_OK sets the flag, and the early return skips the RESULT_CANCELED reset
            // below, so a cancelled welcome leaves welcomeAccepted as it was.
            if (requestCode == WelcomeActivity.REQUEST_CODE) {
                if (resultCode == Activity.RESULT_OK) {

                    welcomeAccepted = true;
                }
                return;
            }

            // Scanner request code
            if (requestCode != 49374)
            {
                // Must match the request code used in startScanner; all other results are ignored.
                return;
            }

            IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

            if (scanResult != null) {

                String scanData = scanResult.getContents();

                this.showMessage(scanData);

                LicenceQrData licenceData = this.applyLicence(scanData);
                if (licenceData != null && licenceData.type.equalsIgnoreCase("citnow.licence")) {

                    // An expired licence shows a full-screen custom toast and leaves this activity
                    // open; applyLicence has already refused to apply it.
                    if (this.enforceExpiry && licenceData.expired) {
                        // licence expired
                        LayoutInflater layoutInflater = this.getLayoutInflater();
                        View tlayout = layoutInflater.inflate(R.layout.toast_layout, (ViewGroup)findViewById(R.id.toastContainer));

                        TextView text = (TextView)tlayout.findViewById(R.id.toastText);
                        text.setText(R.string.licenceExpired);

                        Toast toast = new Toast(this.getApplicationContext());
                        toast.setGravity(Gravity.FILL, 0, 0);
                        toast.setView(tlayout);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.show();
                    }
                    else {
                        // proceed with activation
                        this.startActivationCheck();
                    }
                }
            }

            // A cancelled scan clears welcomeAccepted, so the next resume shows the welcome screen
            // again instead of reopening the scanner.
            if (resultCode == RESULT_CANCELED) {
                welcomeAccepted = false;
            }
        }
        catch (Exception error) {
            AppLog.logException(error, false);
        }
    }

    /**
     * Handles the main flow of the app.
     */
    @Override
    @SuppressLint("NewApi")
    public void onResume() {

        AnalyticsLogger.init(this.getApplicationContext());

        try {

            // A worker thread sleeps 500 ms and then posts processIntent to the UI thread, so
            // processIntent runs after onResume returns. This happens on every resume, including
            // returns from the welcome screen and the scanner, which is how an accepted welcome
            // leads to the scanner. An interrupted sleep is logged and processIntent is skipped.
            new Thread(new Runnable() {
                public void run() {

                    try {
                        // Process the intent after a short delay.
                        Thread.sleep(500);

                        runOnUiThread(new Runnable() {
                            public void run() {

                                processIntent();
                            }
                        });
                    } catch (InterruptedException error) {
                        AppLog.logException(error, false);
                    }
                }
            }).start();
        } catch (Exception error) {
            AppLog.logException(error, false);
        }

        // This must be the last line in the method:
        super.onResume();
    }

    /**
     * The activation check starts without animation, and this activity finishes once the start
     * succeeds. On failure the error is logged and the activity remains.
     */
    public void startActivationCheck() {
        try {
            // Proceed with the activation check:
            Intent mainActivityIntent = new Intent();
            mainActivityIntent.setClassName(this, "com.melrebex.ui.activity.CitNowActivationCheckingActivity");
            mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(mainActivityIntent);

            // Dismiss this activity:
            this.finish();
        } catch (Exception error) {
            AppLog.logException(error, false);
        }
    }

    public final void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Sets up the initial activity layout.
     *
     * @param savedInstanceState - A nullable Bundle object.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        AnalyticsLogger.init(this.getApplicationContext());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // Makes the window full screen after the layout is set.
        hideStatusBar();
    }

    /**
     * Shows the message text above the view.
     *
     * @param text - a message
     */
    public void showMessage(String text) {
        try {
            ((TextView)findViewById(R.id.messageText)).setText(text);
        }
        catch (Exception error) {
            AppLog.logException(error, false);
        }
    }

    public boolean isDeviceRooted() {
        RootDetector rootDetector = new RootDetector(this);
        return rootDetector.isRooted();
    }

    /**
     * Exits the app when the back button is pressed.
     *
     * @param keyCode - a code indicating which key was pressed.
     * @param event - The key event.
     * @return true if the event was handled; otherwise, false.
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        String msg = event.toString();

        switch (keyCode) {

            case KeyEvent.KEYCODE_BACK: {

                // Back closes this activity and consumes the event, so the default back handling
                // never runs.
                finish();

                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public final void startScanner() {
        Intent scannerIntent = new Intent();
        scannerIntent.setClassName(this, "com.melrebex.ui.activity.CitNowCodeScannerCaptureActivityApi2");

        // Request code 49374 must stay in step with the check in onActivityResult, or the scan
        // result is ignored.
        startActivityForResult(scannerIntent, 49374);
    }
}
