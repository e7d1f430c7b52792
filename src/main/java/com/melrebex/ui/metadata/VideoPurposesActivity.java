/*
 * Drives an abstract activity's screen for choosing a video purpose and filling in that purpose's
 * form fields. onCreate reads the intent extras and looks up the matching notification request.
 * Each onResume reloads the purpose list into a spinner, unless a text-recognition result has just
 * come back. When a purpose is fixed, or only one exists, showPurposeFields builds one form-field
 * fragment per field. Values are applied in the order transferred, forced, request and intent, so
 * a later source overwrites an earlier one. After a 500 ms delay, setupFocusChain links each
 * field's keyboard action or spinner selection to the next visible field.
 */
package com.melrebex.ui.metadata;

import app.config.FormField;
import app.config.FormFieldData;
import app.config.ConfigurationManager;
import app.config.MediaItem;
import app.config.ServerConfig;
import app.config.VideoPurposeData;
import app.config.VideoPurposeList;

import app.formfield.FormFieldEditFragment;
import app.formfield.FormFieldEditScanFragment;
import app.formfield.FormFieldFragment;
import app.formfield.FormFieldSelectFragment;
import app.formfield.FormFieldSelectScanFragment;

import app.settings.ZypeSettings;

import com.melrebex.diagnostics.AppLog;

import app.localization.LocalizedStrings;

import purpose.PurposeItemSelectedListener;
import purpose.PurposeSpinnerAdapter;
import purpose.RetryDialogTask;

import app.guideline.Guideline;

import notification.NotificationRequest;
import notification.NotificationStore;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melrebex.system.tools.ZypeApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public abstract class VideoPurposesActivity extends BaseInitActivity
{

    /**
     * Set by showPurposeFields for any non-null purpose, and by populatePurposeSpinner when a
     * purpose's id matches the stored application value; cleared in onDestroy.
     */
    public VideoPurposeData selectedPurpose = null;
    public Bundle intentExtras;
    /**
     * The list returned by the purpose settings, edited in place: null and hidden entries are
     * removed when the screen is not editable. The spinner adapter is built over this same list,
     * so purposes.indexOf matches spinner positions.
     */
    public List<VideoPurposeData> purposes = null;
    /**
     * True when the "isRequest" extra is true or the application holds a request id other than -1.
     * It gates the forced values and the request form fields in showPurposeFields.
     */
    public boolean isRequest = false;
    public final static String VEHICLE_SELECTION_EXTRAS = "vehicle-selection-extras";
    public final static int REQUEST_CODE_PURPOSE = 7441;
    /**
     * The stored notification request whose requestId equals the application's request id, set by
     * findCurrentRequest; it stays null when none matches.
     */
    public NotificationRequest request = null;
    public SwipeRefreshLayout swipeRefreshLayout;

    public boolean purposeLoaded = false;
    /**
     * Set true when a forced field is hidden or when the user advances with the keyboard. It is
     * set false again when a forced value is not found among a field's options; with several
     * forced fields, the last one processed decides.
     */
    public boolean imeSubmitted = false;
    /**
     * Set on any result for request code 9446. Once true, onResume stops calling populatePurposes,
     * so the recognized text is not lost when the fields are rebuilt. Nothing in this class resets
     * it.
     */
    public boolean textRecognitionDone = false;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so the focus
     * runnable runs there. It is posted by scheduleFocusSetup and removed first thing in
     * onDestroy.
     */
    public Handler handler = new Handler();
    public  Runnable focusSetupRunnable = new Runnable() {
        @Override
        public void run() {
            setupFocusChain();
        }
    };

    /**
     * Builds a string of the form "id :: service class :: InputMethodSubtypes [n]: " followed by
     * one bracketed entry per subtype. For example, two enabled subtypes give "[2]: " and then two
     * describeSubtype entries. If the subtype list is null, only the first two parts are returned.
     */
    public static String describeInputMethod(InputMethodManager imm, InputMethodInfo imi) {
        String retval = "";
        retval += (imi.getId() + " :: ");
        retval += (imi.getServiceInfo().name + " :: ");
        // The true argument asks the platform to include implicitly enabled subtypes as well as
        // those enabled explicitly.
        List<InputMethodSubtype> imList = imm.getEnabledInputMethodSubtypeList(imi, true);
        if (imList != null) {
            retval += String.format("InputMethodSubtypes [%d]: ", imList.size());
            for (InputMethodSubtype ims : imList) {
                retval += describeSubtype(ims);
            }
        }
        return retval;
    }

    /**
     * If reading the subtype throws, the Error or Exception is logged and the empty string is
     * returned, so describeInputMethod appends nothing for that subtype.
     */
    public static String describeSubtype(InputMethodSubtype ims) {
        String retval = "";
        try {
            retval += (String.format("[Id: %d, Mode: %s, Ascii: %b, Auxiliary: %b]: ",
                    ims.getNameResId(), ims.getMode(), ims.isAsciiCapable(), ims.isAuxiliary()));
        } catch (Error e) {
            AppLog.logError(e, false);
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }
        return retval;
    }

    /**
     * A null purpose returns at once and leaves selectedPurpose and the existing fields as they
     * are. Any exception thrown while the fields are being built is logged at the end, and the
     * fields after the failing one are not created.
     */
    public void showPurposeFields(final VideoPurposeData purpose, HashMap<String, String> fieldsMap, MediaItem mediaItem)
    {
        if(purpose == null)
            return;
        selectedPurpose = purpose;
        ConfigurationManager manager = new ConfigurationManager(this);
        ServerConfig settings = manager.getGeneralSettings();
        manager.getAdditionalSettings();
        try{
            String str_value;
            purpose.toLogString();
            AutoResizeTextView chooseButton = VideoPurposesActivity.this
                    .findViewById(R.id.choose_vehicle_button);
            // The choose button shows the purpose's buttonText, passed through the localization
            // lookup.
            chooseButton.setText(LocalizedStrings.localize(purpose.buttonText, VideoPurposesActivity.this));

            // Gathers the current value of each old fragment under its key, so the values can be
            // copied into the new fragments below.
            Bundle bnd = new Bundle();
            LinearLayout container = findViewById(R.id.vehicle_form_fields_container);

            // transferring data from old fields
            try
            {
                // Views and fragments are removed before the new purpose is built. Each fragment
                // is cast to FormFieldFragment, so any other fragment type throws
                // ClassCastException. The empty catch swallows that, and the remaining fragments
                // are then neither read nor removed.
                container.removeAllViews();
                for (Fragment old_frag : getSupportFragmentManager().getFragments())
                {
                    if(old_frag == null)
                        continue;
                    FormFieldFragment fgm = (FormFieldFragment) old_frag;
                    bnd.putString(fgm.getKey(), fgm.getValue());
                    // Each removal is its own committed transaction. commit only schedules the
                    // transaction, so the old fragments are still attached while this method runs.
                    getSupportFragmentManager().beginTransaction().remove(old_frag).commit();
                }
            }
            catch(Exception ex){}
            final FrameLayout segmentsLayout = VideoPurposesActivity.this.findViewById(R.id.show_segmentsLayout);
            final Button selectedSegmentsButton = findViewById(R.id.selected_segments_btn);


            int valAsInt;
            // The segments row is shown only when the screen is editable and the purpose has at
            // least one video segment. The segment count is captured in valAsInt by the condition
            // itself.
            if(editable && purpose.videoSegments != null && (valAsInt = purpose.videoSegments.getCount()) > 0)  {
                str_value = String.valueOf(valAsInt);
                segmentsLayout.setVisibility(View.VISIBLE);
                try {
                    String template = getString(R.string.selected_segments_button);
                    // The count replaces the format placeholder in the string resource, for
                    // example 3 segments gives the template with 3 filled in. A formatting failure
                    // is only logged, and the click listener is still attached.
                    selectedSegmentsButton.setText(String.format(template, valAsInt));
                } catch (Exception ex) {
                    AppLog.logException(ex, false);
                }
                selectedSegmentsButton.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                    try {
                        // The viewer opens only when segment JSON is present and non-empty. The
                        // target activity is named by string, so it is resolved at run time, and a
                        // failure to start it is logged.
                        if (purpose.videoSegments != null && purpose.videoSegments.json != null && !purpose.videoSegments.json.isEmpty()) {
                            final Intent intent = new Intent();
                            intent.putExtra("video_segments_json_data", purpose.videoSegments.json);
                            intent.setClassName(VideoPurposesActivity.this, "com.melrebex.ui.activity." + "CitNowVideoSegmentsViewerActivity");
                            startActivity(intent);
                        }
                    } catch (Exception ex) {
                        AppLog.logException(ex, false);
                    }
                    }
                    });
            }
            else
                segmentsLayout.setVisibility(View.GONE);

            // Values the request forces onto fields, keyed by internal name. videoTaker fills both
            // "uid" and "video_taker".
            HashMap<String, String> forced_fields = new HashMap<String, String>();
            if(isRequest && request != null)
            {
                if(request.carIdentifier != null && !request.carIdentifier.isEmpty())
                    forced_fields.put("identifier", String.valueOf(request.carIdentifier));
                if(request.videoTaker != null && !request.videoTaker.isEmpty())
                {
                    forced_fields.put("uid", request.videoTaker);
                    forced_fields.put("video_taker", request.videoTaker);
                }
                if(request.videoApprover != null && !request.videoApprover.isEmpty())
                    forced_fields.put("video_approver", request.videoApprover);
            }

            if (purpose.formFields != null)
            {
                String host_name = new ZypeSettings(this).getHostFromLicence();
                for (FormField field : purpose.formFields.getFormFields())
                {
                    // A forced field is hidden and counts as submitted. If the field has options
                    // and contains() reports the forced value absent, it is shown again and
                    // imeSubmitted is cleared, so the user can still choose.
                    if(isRequest && forced_fields.containsKey(field.internalName))
                    {
                        field.hidden = true;
                        imeSubmitted = true;
                        if(field.options != null && field.options.size() > 0)
                            if(!field.options.contains(forced_fields.get(field.internalName)))
                            {
                                field.hidden = false;
                                imeSubmitted = false;
                            }
                    }
                    FormFieldFragment fragment = null;

                    // For "video_taker", each option whose internal name equals the licence host
                    // gets a select fragment preset to that option. Such a fragment is added at
                    // once and skips the generic creation below.
                    if (field.internalName.equals("video_taker") && host_name != null)
                        for (FormFieldData data : field.options)
                            if (data.internalName.equals(host_name))
                            {
                                FormFieldSelectFragment cur_fragment = new FormFieldSelectFragment(field, editable);
                                fragment = cur_fragment;
                                fragment.setValue(data.internalName);
                                getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, field.getKey()).commit();
                            }

                    // The fragment class depends on two things. Scan variants are used only when
                    // textCaptureEnabled is 1 and the field is "identifier" or "identifier_vin".
                    // Within each branch, a fieldType of "select" (any case) gives a select
                    // fragment, and any other type gives an edit fragment.
                    if (fragment == null) // if it's not a "prefilled" field, create a new fragment
                    {
                        if (settings.textCaptureEnabled == 1 && (field.internalName.equals("identifier") || field.internalName.equals("identifier_vin")))
                        {
                            if (field.fieldType.equalsIgnoreCase("select"))
                                fragment = new FormFieldSelectScanFragment(field, editable);
                            else
                                fragment = new FormFieldEditScanFragment(field, editable);
                        }
                        else
                        {
                            if (field.fieldType.equalsIgnoreCase("select"))
                                fragment = new FormFieldSelectFragment(field, editable);
                            else
                                fragment = new FormFieldEditFragment(field, editable);
                        }
                        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, field.getKey()).commit();
                    }

                    // populating fields
                    if (bnd.containsKey(field.displayName))
                        fragment.setValue(bnd.getString(field.displayName));
                    // A forced value is applied after the transferred value, so it overwrites that
                    // value.
                    if(isRequest && forced_fields.containsKey(field.internalName))
                        fragment.setValue(forced_fields.get(field.internalName));

                    if(isRequest && request!= null && request.formFields != null && request.formFields.size() > 0)
                    for (notification.FormField r_field : request.formFields)
                    {
                        if(field.internalName.equals(r_field.internalName))
                        {
                            fragment.setValue(r_field.value);
                            fragment.setInteractive(false);
                            if(r_field.obfuscated == 1 && r_field.value != null && !r_field.value.isEmpty() && !r_field.value.equals(""))
                                fragment.locked = true;
                        }

                    }

                    // a value passed in the extras of a version 3 or 4 intent fills this field and makes it non-interactive
                    intentExtras = getIntent().getExtras();
                    // intentExtras is re-read for every field. Only intents whose "version" extra
                    // is "3" or "4" feed field values, and an intent value overwrites all earlier
                    // sources.
                    if (intentExtras != null && intentExtras.containsKey("version")
                            && (intentExtras.getString("version").equals("3") || intentExtras.getString("version").equals("4")) &&
                            intentExtras.containsKey(field.internalName))
                    {
                        fragment.setValue(intentExtras.getString(field.internalName));
                        fragment.setInteractive(false);
                    }
                }

                // Version 4 intents add hidden, disabled alphanumeric fragments that carry intent
                // data as form values. "evprof" is copied under the same name, "version" under
                // "version", and "URL" under "__url".
                if ((intentExtras != null && intentExtras.containsKey("version") && intentExtras.getString("version").equals("4")))
                {
                    if (intentExtras.containsKey("evprof"))
                    {
                        FormField field = new FormField();
                        field.internalName = "evprof";
                        field.displayName = "evprof";
                        field.hidden = true;
                        field.fieldType = "alphanum";
                        FormFieldEditFragment fragment = new FormFieldEditFragment(field,editable);
                        fragment.setValue(intentExtras.getString("evprof"));
                        fragment.enabled = false;
                        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, field.getKey()).commit();
                    }

                    // Always true here, because the outer condition already requires the "version"
                    // key.
                    if (intentExtras.containsKey("version"))
                    {
                        FormField field = new FormField();
                        field.internalName = "version";
                        field.displayName = "version";
                        field.hidden = true;
                        field.fieldType = "alphanum";
                        FormFieldEditFragment fragment = new FormFieldEditFragment(field,editable);
                        fragment.setValue(intentExtras.getString("version"));
                        fragment.enabled = false;
                        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, field.getKey()).commit();
                    }

                    if (intentExtras.containsKey("URL"))
                    {
                        FormField field = new FormField();
                        field.internalName = "__url";
                        field.displayName = "__url";
                        field.hidden = true;
                        field.fieldType = "alphanum";
                        FormFieldEditFragment fragment = new FormFieldEditFragment(field,editable);
                        fragment.setValue(intentExtras.getString("URL"));
                        fragment.enabled = false;
                        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment, field.getKey()).commit();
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
     * Loads the purposes from settings and fills the spinner. It then either opens the fixed
     * purpose, shows the chooser, or builds the only purpose directly.
     */
    public void populatePurposeSpinner(HashMap<String, String> fieldsMap, final MediaItem mediaItem)
    {
        try
        {
            final FrameLayout form_layout = findViewById(R.id.choose_purpose_container);
            final Spinner purposeSpinner = findViewById(R.id.purpose_spinner);

            ConfigurationManager manager = new ConfigurationManager(this);
            VideoPurposeList settings = manager.getPurposeSettings();

            if (settings != null)
            {
                purposes = settings.getPurposes();
                if (purposes != null)
                {
                    try
                    {
                        // Null and hidden purposes are collected first and removed afterwards.
                        // Removing them inside the for-each loop would throw
                        // ConcurrentModificationException.
                        ArrayList<VideoPurposeData> hiddenPurposes = new ArrayList<VideoPurposeData>();
                        for (VideoPurposeData purpose : purposes)
                        {
                            if (purpose == null)
                            {
                                hiddenPurposes.add(purpose);
                                continue;
                            }
                            else if (purpose.hidden)
                            {
                                hiddenPurposes.add(purpose);
                                continue;
                            }
                        }
                        if(hiddenPurposes.size() >0 && !editable) {
                            // Removal happens only when the screen is not editable. Each remove
                            // call drops one matching entry, so three collected nulls remove three
                            // nulls.
                            for (VideoPurposeData hiddenPurpose : hiddenPurposes)
                                purposes.remove(hiddenPurpose);
                        }
                    }
                    catch (Exception ex)
                    {
                        AppLog.logException(ex, false);
                    }
                }
            }
            // With no purposes, the method returns before the spinner and the submit panel are
            // touched, so their layout state stays as inflated.
            if (purposes == null || purposes.size() < 1)
                return;

            String count = String.valueOf(purposes.size());
            for (VideoPurposeData purpose : purposes)
            {
                // A stored value of -1 means no purpose is fixed. If several purposes share the
                // stored id, the last one in the list becomes selectedPurpose.
                boolean isSingle = ZypeApplication.getStoredValue() != -1 && purpose.purposeId == ZypeApplication.getStoredValue();
                if (isSingle)
                    selectedPurpose = purpose;
                // In editable mode, every purpose is marked selected.
                if(editable)
                    purpose.markSelected();
                purpose.toLogString();
            }

            PurposeSpinnerAdapter spinAdapter = new PurposeSpinnerAdapter(this, purposes);
            purposeSpinner.setAdapter(spinAdapter);
            purposeSpinner.setOnItemSelectedListener(new PurposeItemSelectedListener(spinAdapter, this));

            // A fixed purpose shows the chooser with the spinner disabled and builds its fields.
            // Only then does it move the spinner to that purpose's index.
            if (ZypeApplication.getStoredValue() != -1 && selectedPurpose!= null)
            {
                form_layout.setVisibility(View.VISIBLE);
                purposeSpinner.setEnabled(false);
                showPurposeFields(selectedPurpose, fieldsMap, mediaItem);
                purposeSpinner.setSelection(purposes.indexOf(selectedPurpose));
            } else
            {
                // With no fixed purpose, more than one entry shows the chooser. Exactly one entry
                // builds its fields directly and leaves the chooser hidden; zero entries cannot
                // reach here because of the early return.
                if (spinAdapter.getCount() > 1)
                    form_layout.setVisibility(View.VISIBLE);
                else if (spinAdapter.getCount() == 1)
                    showPurposeFields(purposes.get(0), fieldsMap, mediaItem);
            }

            FrameLayout submit_panel = findViewById(R.id.take_video_layout);
            if (submit_panel != null)
            {
                submit_panel.setVisibility(View.VISIBLE);
            }

            // A "purpose_id" extra locks the spinner on every path, including the single-purpose
            // one.
            if(intentExtras != null && intentExtras.containsKey("purpose_id"))
            {
                purposeSpinner.setEnabled(false);
            }
        }
        catch(Exception ex)
        {
            AppLog.logException(ex, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // the saved instance state is not passed on
        try {
            // Passing null stops FragmentActivity from restoring fragments from saved state. The
            // fragment manager then holds only fragments this class adds, which the
            // FormFieldFragment casts elsewhere depend on.
            super.onCreate(null);
            setContentView(R.layout.simple_vehicle_setup_layout);
            swipeRefreshLayout = findViewById(R.id.swipe_container);

            Bundle bundle = getIntent().getExtras();
            intentExtras = bundle;
            if (bundle != null && bundle.containsKey("isRequest"))
                isRequest = bundle.getBoolean("isRequest");
            // A request id other than -1 in the application marks a request even when the extra is
            // missing or false.
            isRequest = isRequest || ((ZypeApplication) this.getApplication()).getRequestId() != -1;

            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                List<InputMethodInfo> imList = imm.getEnabledInputMethodList();
                if (imList != null) {
                    for (InputMethodInfo imi : imList) {
                        describeInputMethod(imm, imi);
                    }
                }
            }
        } catch (Error e) {
            AppLog.logError(e, false);
        }
        catch (Exception e) {
            AppLog.logException(e, false);
        }

        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                if (bundle.containsKey("shotlist_enabled"))
                    hasGuidelines = bundle.getBoolean("shotlist_enabled");
                if (bundle.containsKey("shotlist_selected_guideline"))
                    selectedGuideline = new Guideline(bundle.getString("shotlist_selected_guideline"));
            }

            // This must run before isRetake is computed, because isRetake reads the request it
            // sets.
            findCurrentRequest();

            // A retake is any request whose attributes mark a video or photo retake. With no
            // request, isRetake is false.
            isRetake = request!=(null) && request.requestAttributes!=(null) && (request.requestAttributes.isVideoRetake() || request.requestAttributes.isPhotoRetake());

            // The configuration prompt appears only when no guideline list is enabled and the
            // application is not configured.
            if (!hasGuidelines)
                if (!ZypeApplication.isConfigured())
                    showConfigurationPrompt();

            setupViews();
            showFileDate();
            setupButtons();
            setupListeners();

            // The refresh indicator is stopped right after the dialog is shown. Purposes are
            // reloaded only when the dialog's close button is pressed.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    showRetryDialog();
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }
    }

    /**
     * For each visible fragment except the last, this finds the next non-hidden fragment and ties
     * the current field's keyboard action or spinner selection to focusing it. Example with
     * fragments [A, B hidden, C]: at i=0, next_idx moves from 1 to 2 because B is hidden and the
     * size 3 exceeds 2, so A leads to C. At i=1, B is skipped as hidden.
     */
    private void setupFocusChain() {
        final List<Fragment> fragments = getSupportFragmentManager().getFragments();
        FormFieldFragment current;
        if (fragments.size() > 1){
            for (int i=0; i<fragments.size()-1; ++i){
                current = (FormFieldFragment)fragments.get(i);
                if (current.getFormField().hidden) {
                    continue;
                }

                int next_idx = i+1;
                // The scan stops at the last index even if that fragment is hidden, so next can
                // still be a hidden last fragment.
                while(((FormFieldFragment)fragments.get(next_idx)).getFormField().hidden
                    && fragments.size() > next_idx + 1) {
                    // while we hit a hidden fragment, look forward one more.
                    next_idx += 1;
                }
                final FormFieldFragment next = (FormFieldFragment)fragments.get(next_idx);

                // When next is not interactive, the current field gets no listener and keeps its
                // default keyboard behaviour.
                if (!next.isInteractive()) {
                    continue;
                }

                View focus_capture = null;
                if (next instanceof FormFieldEditFragment ) {
                    // An edit field in the last position shows a Done action without fullscreen
                    // editing, because nothing follows it.
                    if (next_idx == fragments.size() - 1) {
                        ((FormFieldEditFragment) next).editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
                    }
                    focus_capture = ((FormFieldEditFragment)next).editText;
                } else if (next instanceof FormFieldEditScanFragment) {
                    if (next_idx == fragments.size() - 1) {
                        ((FormFieldEditScanFragment) next).editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
                    }
                    focus_capture = ((FormFieldEditScanFragment)next).editText;
                } else if (next instanceof FormFieldSelectFragment) {
                    focus_capture = ((FormFieldSelectFragment)next).spinner;
                } else if (next instanceof FormFieldSelectScanFragment) {
                    focus_capture = ((FormFieldSelectScanFragment)next).spinner;
                }

                // The listener acts only on action id 5, held in the local IME_NEXT. For any other
                // action it returns false, so the default handling still runs.
                if (current instanceof FormFieldEditFragment || current instanceof FormFieldEditScanFragment) {
                    final EditText editText;
                    if (current instanceof FormFieldEditScanFragment) {
                        editText = ((FormFieldEditScanFragment) current).editText;
                    } else {
                        editText = ((FormFieldEditFragment) current).editText;
                    }
                    final View capturedNext = focus_capture;
                    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            final int IME_NEXT = 5;
                            if (capturedNext != null && actionId == IME_NEXT) {
                                editText.clearFocus();
                                capturedNext.requestFocus();
                                // Select targets receive a synthetic touch to open their dropdown,
                                // while edit targets receive a click. The keyboard is hidden only
                                // when the target is a plain select fragment.
                                if (next instanceof FormFieldSelectScanFragment || next instanceof FormFieldSelectFragment) {
                                    simulateTouch(capturedNext);
                                } else {
                                    capturedNext.performClick();
                                }
                                imeSubmitted = true;
                                if (next instanceof FormFieldSelectFragment) {
                                    hideKeyboard(editText.getContext(), editText);
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                }

                if (current instanceof FormFieldSelectFragment
                        || current instanceof FormFieldSelectScanFragment) {
                    final Spinner spinner;
                    if (current instanceof FormFieldSelectFragment)
                        spinner = ((FormFieldSelectFragment) current).spinner;
                    else
                        spinner = ((FormFieldSelectScanFragment) current).spinner;

                    final View capturedNext = focus_capture;
                    spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 is ignored. This covers both the initial selection a
                            // Spinner reports once it is laid out and a user choosing the first
                            // entry, so neither moves focus.
                            if (capturedNext != null && position != 0) {
                                spinner.clearFocus();
                                capturedNext.requestFocus();
                                if (next instanceof FormFieldSelectScanFragment || next instanceof FormFieldSelectFragment) {
                                    simulateTouch(capturedNext);
                                } else {
                                    capturedNext.performClick();
                                }
                                // When the next field is a plain edit field, the soft keyboard is
                                // forced open because the focus came from a spinner.
                                if (next instanceof FormFieldEditFragment) {
                                    final InputMethodManager imm =
                                            (InputMethodManager)capturedNext.getContext()
                                                    .getSystemService(INPUT_METHOD_SERVICE);
                                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                                }
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
        } else if (fragments.size() == 1) {
            // With one fragment, an edit field gets a Done action. Every editor action then clears
            // focus, marks the form submitted and hides the keyboard. A single select fragment
            // gets no listener.
            current = (FormFieldFragment)fragments.get(0);


            if (current instanceof FormFieldEditFragment
                    || current instanceof FormFieldEditScanFragment) {
                final EditText editText;
                if (current instanceof FormFieldEditScanFragment) {
                    editText = ((FormFieldEditScanFragment) current).editText;
                } else {
                    editText = ((FormFieldEditFragment) current).editText;
                }
                editText.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE);
                editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        {
                            editText.clearFocus();
                            imeSubmitted = true;
                            hideKeyboard(editText.getContext(), editText);
                            return true;
                        }
                    }
                });
            }
        }
    }

    /**
     * The keyboard is hidden using the view's window token. A view that is not attached has no
     * token, and the call then has no effect.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The 500 ms delay gives the fragment transactions, which were only scheduled by commit, time
     * to run before their views are read. Each call posts another run.
     */
    public void scheduleFocusSetup() {
        handler.postDelayed(focusSetupRunnable, 500);
    }

    /**
     * Sends a lone ACTION_UP at coordinates (0, 0), with an event time 100 ms after its down time;
     * no ACTION_DOWN precedes it.
     */
    public void simulateTouch(final View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis()+100, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    /**
     * Takes the first stored request whose id equals the application's request id and sets the
     * application level to its purpose id. If none matches, request keeps its previous value.
     */
    public void findCurrentRequest() {
        int conf_version = ((ZypeApplication) this.getApplication()).getRequestId();
        ConfigurationManager manager = new ConfigurationManager(this);

        NotificationStore robin = new NotificationStore(this);
        for (NotificationRequest request : robin.getRequests(manager.getUpdateData()))
        {
            if (request.requestId == conf_version)
            {
                this.request = request;
                ZypeApplication.setLevel(request.videoPurposeId);
                break;
            }
        }
    }

    /**
     * Builds the fields for res with an empty field map and no media item.
     */
    public void showPurpose(VideoPurposeData res)
    {
        showPurposeFields(res, new HashMap<String, String>(), null);
    }

    /**
     * Refills the spinner with an empty field map and no media item. It is used by onResume and by
     * the retry dialog.
     */
    public void populatePurposes()
    {
        populatePurposeSpinner(new HashMap<String, String>(), null);
    }

    /**
     * The dialog can be cancelled. Only the close button reloads the purposes; cancelling it, for
     * example with back, does not. The task receives the dialog before it is shown.
     */
    private void showRetryDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(com.melrebex.ui.information.R.string.retry)
                .setMessage(com.melrebex.ui.information.R.string.pull_to_update_text)
                .setCancelable(true)
                .setNegativeButton(com.melrebex.ui.information.R.string.close, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.dismiss();
                        populatePurposes();
                    }
                });
        AlertDialog alert = builder.create();
        new RetryDialogTask(alert).execute();
        alert.show();
    }

    public void onTextRecognized(String text, String fieldName)
    {
        // Recognized text goes to the field named by the result, with validation requested.
        setFieldText(text, fieldName, true);
    }

    /**
     * Every fragment whose internal name equals fieldName is updated, so duplicates all receive
     * the value. An edit-scan field gets the text as is. A select-scan field gets it without
     * spaces, so "AB 12 CD" becomes "AB12CD". Other fragment types are left unchanged.
     */
    public void setFieldText(String value, String fieldName, boolean validate)
    {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments.size() >= 1)
        {
            for (int i = 0; i < fragments.size(); ++i)
            {
                FormFieldFragment current = (FormFieldFragment) fragments.get(i);
                if (current.getFormField().internalName.equals(fieldName))
                {
                    if (current instanceof FormFieldEditScanFragment)
                    {
                        ((FormFieldEditScanFragment) current).editText.setText(value);
                    }
                    else if (current instanceof FormFieldSelectScanFragment)
                        ((FormFieldSelectScanFragment) current).setValue(value.replaceAll(" ", ""));
                }
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode)
        {
            // The flag is set even when the result carries no extras, for example a cancelled
            // scan, so the next onResume still skips reloading.
            case 9446 :
            {
                textRecognitionDone = true;
                if (intent != null && intent.getExtras() != null && intent.hasExtra("textRecognitionResult") && intent.hasExtra("textRecognitionField"))
                    onTextRecognized(intent.getExtras().getString("textRecognitionResult"), intent.getExtras().getString("textRecognitionField"));
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onDestroy()
    {
       // The pending focus runnable is removed first, so it cannot run against a destroyed
       // activity.
       handler.removeCallbacks(focusSetupRunnable);
       try{
            List<Fragment> towerReceivers = getSupportFragmentManager().getFragments();
            for (Fragment towerWave : towerReceivers)
            {
                if (towerWave == null)
                    continue;
                // Each fragment is detached and then removed, each in its own committed
                // transaction.
                getSupportFragmentManager().beginTransaction().detach(towerWave).commit();
                getSupportFragmentManager().beginTransaction().remove(towerWave).commit();
            }
            getSupportFragmentManager().getFragments().clear();
        } catch(Exception ex) {}
        try {
            // Form views and the chooser views are emptied and hidden. The spinner loses its
            // adapter and listener, so nothing is delivered to this activity afterwards.
            LinearLayout container = findViewById(R.id.vehicle_form_fields_container);
            if (container != null && container.getChildCount() > 0) {
                container.removeAllViewsInLayout();
                container.removeAllViews();
            }

            FrameLayout segmentsLayout = findViewById(R.id.show_segmentsLayout);
            if (segmentsLayout != null) {
                segmentsLayout.setVisibility(View.GONE);
                segmentsLayout.removeAllViewsInLayout();
                segmentsLayout.removeAllViews();
            }

            FrameLayout form_layout = findViewById(R.id.choose_purpose_container);
            if (form_layout != null) {
                form_layout.setVisibility(View.GONE);
                form_layout.removeAllViewsInLayout();
                form_layout.removeAllViews();
            }
            final Spinner purposeSpinner = findViewById(R.id.purpose_spinner);
            if (purposeSpinner != null) {
                purposeSpinner.removeAllViews();
                purposeSpinner.setAdapter(null);
                purposeSpinner.setOnItemSelectedListener(null);
            }
            String.valueOf(getSupportFragmentManager().beginTransaction().isEmpty());
            // References are cleared before super.onDestroy runs, at the end of the cleanup.
            selectedPurpose = null;
            purposes = null;
            super.onDestroy();
        }catch(Exception ex){
                AppLog.logException(ex, false);
            }

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Skipping the reload after a text-recognition result keeps the fragments that just
        // received the recognized value.
        if (!textRecognitionDone)
            populatePurposes();

        // Focus wiring is rescheduled on every resume, because the fields may have been rebuilt.
        scheduleFocusSetup();
    }

}
