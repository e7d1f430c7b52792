/*
 * Collects a customer's details for a live video session on a form assembled from configured
 * purposes, checks them, and exchanges them with the configured token endpoint for an access
 * token. onCreate finds the views, drops hidden purposes into formSections, then binds each
 * configured field by its internal name to a fixed input or spinner. Text watchers and spinner
 * listeners call updateSubmitButton, which reruns the validators and toggles the submit button.
 * Submitting posts buildParams through Volley. A reply with errors marks the fields, and a reply
 * with a token stores the session in shared preferences and opens the live video activity.
 * requestSession, reached from showExitDialog, repeats the exchange with the stored session token
 * instead of form data.
 */
package com.melrebex.ui.liveVideo;

import app.config.ConfigurationManager;
import app.config.FormField;
import app.config.FormFieldData;
import app.config.ServerConfig;
import app.config.VideoPurposeData;
import app.config.VideoPurposeList;
import app.info3.AppInfo;
import app.info3.DeviceInfo;
import app.settings.ZypeSettings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.melrebex.diagnostics.AppLog;

import model.UserResponse;
import app.localization.LocalizedStrings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

/**
 * Views, bound field definitions and option lists are held in fields because binding, validation,
 * request building and the response callbacks all read the same state.
 */
public class LiveVideoUserDetailsActivity extends Activity {
    /**
     * nameInput is filled by the field whose internal name is "customer", not "name".
     */
    public EditText nameInput;
    public EditText emailInput;
    public EditText mobileInput;
    public EditText topicInput;
    /**
     * bindFormFields makes a spinner visible only when a field with the matching internal name is
     * configured. Validators skip any spinner that is not visible.
     */
    public Spinner makeSpinner;
    public Spinner videoTakerSpinner;
    public Spinner languageSpinner;

    /**
     * Each FormField reference stays null unless some configured field carries the matching
     * internal name. A later match with the same name replaces the earlier one.
     */
    public FormField makeField;
    public TextView makeLabel;
    public FormField mobileField;
    public TextView mobileLabel;
    public FormField customerField;
    public TextView customerLabel;
    public FormField emailField;
    public TextView emailLabel;
    public FormField videoTakerField;
    public TextView videoTakerLabel;
    public FormField topicField;
    public TextView topicLabel;
    public FormField languageField;
    public TextView languageLabel;
    /**
     * These lists are the spinners' backing data. When a placeholder is added, it sits at index 0,
     * and updateSubmitButton and the validators treat a selected position of 0 or less as no
     * choice.
     */
    public List<FormFieldData> videoTakerOptions = new ArrayList<>();
    public List<FormFieldData> makeOptions = new ArrayList<>();
    public List<FormFieldData> languageOptions= new ArrayList<>();
    /**
     * While this is false, filterSections removes hidden and null purposes before any field is
     * bound.
     */
    public boolean keepHiddenSections = false;
    /**
     * Assigned in filterSections and walked by bindFormFields. It is left null when the
     * configuration has no purpose settings.
     */
    public List<VideoPurposeData> formSections;
    /**
     * Kept after submit so that the success callback in postDetails can read back the name that
     * was sent.
     */
    public HashMap requestParams;
    public boolean loaded = false;

    /**
     * Opens the home activity by class name and finishes this one, rather than returning to
     * whatever activity lies below.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.setClassName(this, "com.melrebex.ui.activity.CitNowV6HomeActivity");
        startActivity(intent);
        finish();
    }

    /**
     * The order of calls matters: the views must exist before bindFormFields writes labels and
     * adapters into them, and formSections must be set by filterSections before it is walked.
     */
    @Override
    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_video_user_details);

        findViews();

        filterSections();

        bindFormFields(this);

        setupSubmitButton();

        setupActionBar();

        getIntent().getExtras();
    }

    /**
     * The up arrow enabled in setupActionBar finishes the activity, unlike the back key, which
     * opens the home screen.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Returns only the keys that exist in the preferences file, so a missing entry reads back as
     * null from the map. For example, after a first successful submit all three keys are present,
     * while a fresh install yields an empty map.
     */
    public HashMap loadSession() {
        HashMap result = new HashMap();

        SharedPreferences sharedPref = getSharedPreferences(getResources().getString(R.string.live_video_preferences), Context.MODE_PRIVATE);
        String sessionTokenKey = getResources().getString(R.string.live_video_session_token_key);
        String nameKey = getResources().getString(R.string.live_video_name_key);
        String videoTakerKey = getResources().getString(R.string.live_video_video_taker_key);

        // contains is checked first so that a key that was never written is left out of the map
        // rather than stored with a null value.
        if(sharedPref.contains(sessionTokenKey))
            result.put("session_token", sharedPref.getString(sessionTokenKey, null));

        if(sharedPref.contains(nameKey))
            result.put("name", sharedPref.getString(nameKey, null));

        if(sharedPref.contains(videoTakerKey))
            result.put("video_taker", sharedPref.getString(videoTakerKey, null));

        return result;
    }

    /**
     * Removes hidden or null purposes from the list returned by getPurposes. The removal acts on
     * that list object itself.
     */
    public final void filterSections() {
        ConfigurationManager configurationManager = new ConfigurationManager(this);
        VideoPurposeList purposeSettings = configurationManager.getPurposeSettings();
        if (purposeSettings != null) {
            formSections = purposeSettings.getPurposes();
            if (formSections != null) {
                try {
                    // Entries to drop are gathered first and removed afterwards, because removing
                    // from a list while a for-each loop walks it would throw
                    // ConcurrentModificationException.
                    List<VideoPurposeData> formSectionsHidden = new ArrayList<>();
                    for (VideoPurposeData formSection : formSections) {
                        if (formSection == null || formSection.hidden) {
                            formSectionsHidden.add(formSection);
                        }
                    }

                    if (formSectionsHidden.size() > 0 && !keepHiddenSections) {
                        for (VideoPurposeData formSection : formSectionsHidden) {
                            // remove(Object) deletes the first equal element. A duplicate hidden
                            // entry appears in the gathered list once for each occurrence, so
                            // every copy goes.
                            formSections.remove(formSection);
                        }
                    }
                } catch (Exception ex) {
                    // The error is logged and binding continues, possibly with a partly filtered
                    // list.
                    AppLog.logException(ex, false);
                }
            }
        }
    }

    /**
     * Puts the window in fullscreen and shows the up arrow, which onOptionsItemSelected handles as
     * android.R.id.home.
     */
    public void setupActionBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // set up action bar
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(R.string.live_video_title);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    /**
     * Every text input bound in bindFormFields shares this watcher. Each edit reruns
     * updateSubmitButton, which can show field errors while the user is still typing.
     */
    public TextWatcher formTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
            updateSubmitButton();
        }
    };

    /**
     * Routes each configured field by its internal name to one fixed view group. Names outside the
     * seven handled here are ignored. A field matched twice adds a second text listener to the
     * same input.
     */
    public final void bindFormFields(Context context) {
        for (VideoPurposeData formSection : formSections) {
            for (FormField formField : formSection.formFields.getFormFields()) {
                if (formField.internalName.equals("customer")) {
                    customerField = formField;
                    customerLabel.setText(LocalizedStrings.translate(customerField.displayName, this));
                    if (customerField.displayHint != null) {
                        nameInput.setHint(LocalizedStrings.translate(customerField.displayHint, this));
                    }
                    // Returning false leaves the key event unconsumed, so typing still reaches the
                    // EditText.
                    nameInput.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            Log.e("test",nameInput.getText().toString());
                            return false;
                        }
                    });
                    nameInput.addTextChangedListener(formTextWatcher);
                } else if (formField.internalName.equals("email")) {
                    emailField = formField;
                    emailLabel.setText(LocalizedStrings.translate(emailField.displayName, this));
                    // Sets the keyboard to the email variation. Only the variation flag is set,
                    // without a type class.
                    emailInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    if (emailField.displayHint != null)
                        emailInput.setHint(LocalizedStrings.translate(emailField.displayHint, this));
                    emailInput.addTextChangedListener(formTextWatcher);
                } else if (formField.internalName.equals("mobile")) {
                    mobileField = formField;
                    mobileLabel.setText(LocalizedStrings.translate(mobileField.displayName, this));
                    if (mobileField.displayHint != null)
                        mobileInput.setHint(LocalizedStrings.translate(mobileField.displayHint, this));
                    mobileInput.addTextChangedListener(formTextWatcher);
                } else if (formField.internalName.equals("topic")) {
                    topicField = formField;
                    topicLabel.setText(LocalizedStrings.translate(topicField.displayName, this));
                    if (topicField.displayHint != null)
                        topicInput.setHint(LocalizedStrings.translate(topicField.displayHint, this));
                    topicInput.addTextChangedListener(formTextWatcher);
                } else if(formField.internalName.equals("video_taker")) {
                    videoTakerField = formField;
                    videoTakerLabel.setText(LocalizedStrings.translate(videoTakerField.displayName, this));
                    videoTakerLabel.setVisibility(View.VISIBLE);
                    videoTakerSpinner.setVisibility(View.VISIBLE);
                    // The placeholder is built from the translated hint and added only while the
                    // list is empty, so a second video taker field does not add a second
                    // placeholder.
                    if (videoTakerField.displayHint != null) {
                        if(videoTakerOptions.isEmpty()) {
                            FormFieldData videoTakerOption = new FormFieldData();
                            videoTakerOption.displayName = LocalizedStrings.translate(videoTakerField.displayHint, this);
                            videoTakerOptions.add(videoTakerOption);
                        }
                    }

                    // contains relies on FormFieldData equality to skip options already listed. A
                    // new adapter over the same shared list is created and set after each added
                    // option, so the spinner ends up with the last one. If no option is new, the
                    // adapter is left as it was.
                    for(FormFieldData videoTaker: videoTakerField.options) {
                        if(!videoTakerOptions.contains(videoTaker)) {
                            videoTakerOptions.add(videoTaker);
                            ArrayAdapter videoTakerAdapter = new ArrayAdapter<FormFieldData>(context, android.R.layout.simple_dropdown_item_1line, videoTakerOptions){
                                @Override
                                public View getDropDownView(int i, View view, ViewGroup viewGroup) {
                                    View v = super.getDropDownView(i, view, viewGroup);
                                    //Manually setting text color here.
                                    ((TextView) v).setTextColor(Color.parseColor("#080808"));

                                    return v;
                                }
                            };

                            videoTakerSpinner.setAdapter(videoTakerAdapter);
                        }
                    }
                } else if (formField.internalName.equals("make")) {
                    makeField = formField;
                    makeLabel.setText(LocalizedStrings.translate(makeField.displayName, this));
                    makeLabel.setVisibility(View.VISIBLE);
                    makeSpinner.setVisibility(View.VISIBLE);
                    // Make options are only collected here. The adapter, sorting and placeholder
                    // come after every section has been walked.
                    for(FormFieldData make: makeField.options) {
                        if(!makeOptions.contains(make)) {
                            makeOptions.add(make);
                        }
                    }
                }else if (formField.internalName.equals("customer_language")) {
                    languageField = formField;
                    languageLabel.setVisibility(View.VISIBLE);
                    languageSpinner.setVisibility(View.VISIBLE);
                    languageLabel.setText(LocalizedStrings.translate(languageField.displayName, this));
                    // Unlike the video taker, the language list always gets a placeholder at index
                    // 0: the translated hint when one exists, otherwise the select_language
                    // string.
                    if (languageField.displayHint != null) {
                        if(languageOptions.isEmpty()) {
                            FormFieldData languageOption = new FormFieldData();
                            languageOption.displayName = LocalizedStrings.translate(languageField.displayHint, this);
                            languageOptions.add(languageOption);
                        }
                    }
                    else {
                        if(languageOptions.isEmpty()) {
                            FormFieldData languageOption = new FormFieldData();
                            languageOption.displayName = LocalizedStrings.translate(getString(R.string.select_language), this);
                            languageOptions.add(languageOption);
                        }
                    }

                    for(FormFieldData language: languageField.options) {
                        if(!languageOptions.contains(language)) {
                            languageOptions.add(language);
                            ArrayAdapter languageAdapter = new ArrayAdapter<FormFieldData>(context, android.R.layout.simple_dropdown_item_1line, languageOptions){
                                @Override
                                public View getDropDownView(int i, View view, ViewGroup viewGroup) {
                                    View v = super.getDropDownView(i, view, viewGroup);
                                    //Manually setting text color here.
                                    ((TextView) v).setTextColor(Color.parseColor("#080808"));

                                    return v;
                                }
                            };

                            languageSpinner.setAdapter(languageAdapter);
                        }
                    }
                }
            }
        }
        // makeOptions is non-empty only if the make branch ran, so makeField is set whenever this
        // block executes.
        if(!makeOptions.isEmpty()) {
            ArrayAdapter makeAdapter = new ArrayAdapter<FormFieldData>(context, android.R.layout.simple_dropdown_item_1line, makeOptions){
                @Override
                public View getDropDownView(int i, View view, ViewGroup viewGroup) {
                    View v = super.getDropDownView(i, view, viewGroup);
                    //Manually setting text color here.
                    ((TextView) v).setTextColor(Color.parseColor("#080808"));

                    return v;
                }
            };

            // Sorts by lower-cased display name before the placeholder is inserted, so the
            // placeholder stays first. For example, "Zeta" and "alpha" become [hint, alpha, Zeta].
            // Each option needs a non-null displayName here.
            Collections.sort(makeOptions, new Comparator<FormFieldData>() {
                @Override
                public int compare(FormFieldData a, FormFieldData b) {
                    return a.displayName.toLowerCase().compareTo(b.displayName.toLowerCase());
                }
            });

            FormFieldData makeOption = new FormFieldData();
            String displayHintValue;
            if(makeField.displayHint != null )
                displayHintValue = makeField.displayHint;
            else
                displayHintValue = getString(R.string.select_make);
            makeOption.displayName = LocalizedStrings.translate(displayHintValue, this);
            // An ArrayAdapter built on a List inserts into that same list, so makeOptions also
            // gains the placeholder at index 0. buildParams and validateMake rely on this when
            // they read the selection.
            makeAdapter.insert(makeOption, 0);

            makeSpinner.setAdapter(makeAdapter);
        }
    }

    /**
     * The checks run in a fixed order, and the first failure stops the submit with its error shown
     * on that view.
     */
    public final void setupSubmitButton() {
        final Button button = findViewById(R.id.submit_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String errorMessage = getResources().getString(R.string.invalid_input);
                if (!validateName(errorMessage))
                    return;
                if (!validateEmail(errorMessage))
                    return;
                if (!validateMobile(errorMessage))
                    return;
                if (!validateVideoTaker(errorMessage))
                    return;
                if (!validateMake(errorMessage))
                    return;
                if (!validateLanguage(errorMessage))
                    return;

                ConfigurationManager configurationManager = new ConfigurationManager(LiveVideoUserDetailsActivity.this);
                ServerConfig serversConfig = configurationManager.getGeneralSettings();
                // Nothing is sent unless a token endpoint is configured. The button is disabled
                // before posting so that repeated taps cannot send duplicates. postDetails enables
                // it again on a server error or a field error.
                if (serversConfig.liveVideoTokenEndpoint != null) {
                    button.setEnabled(false);
                    requestParams = buildParams();
                    postDetails(serversConfig.liveVideoTokenEndpoint, requestParams);
                }
            }
        });
    }

    /**
     * The spinner listeners call updateSubmitButton for every selection, including the initial one
     * a spinner reports after an adapter is set.
     */
    public final void findViews() {
        customerLabel = findViewById(R.id.customer_label);
        emailLabel = findViewById(R.id.email_label);
        mobileLabel = findViewById(R.id.mobile_label);
        topicLabel = findViewById(R.id.topic_label);
        videoTakerLabel = findViewById(R.id.video_taker_label);
        makeLabel = findViewById(R.id.make_label);
        languageLabel = findViewById(R.id.language_label);
        nameInput = findViewById(R.id.name_input);
        emailInput = findViewById(R.id.email_input);
        mobileInput = findViewById(R.id.mobile_input);
        topicInput = findViewById(R.id.topic_input);
        videoTakerSpinner = findViewById(R.id.video_taker_spinner);
        makeSpinner = findViewById(R.id.make_spinner);
        languageSpinner = findViewById(R.id.language_spinner);
        videoTakerSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateSubmitButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        makeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateSubmitButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
               updateSubmitButton();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Shows the message as the EditText error, with the whole text colored by the error_text color
     * resource.
     */
    public final void showError(EditText view, String error) {
        int errorColor = androidx.core.content.res.ResourcesCompat.getColor(getResources(), R.color.error_text, null);
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(errorColor);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(error);
        ssbuilder.setSpan(fgcspan, 0, error.length(), 0);
        view.setError(ssbuilder);
    }

    /**
     * A null or empty pattern, or a null input, counts as a pass. matches requires the whole input
     * to fit, so pattern "[A-Z]+" accepts "AB" and rejects "AB1".
     */
    public final boolean matchesPattern(String input, String pattern) {
        if (pattern != null && pattern.length() > 0 && input != null) {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(input);
            return m.matches();
        } else {
            return true;
        }
    }

    /**
     * Fails on empty text or on text that the platform EMAIL_ADDRESS pattern rejects. The field's
     * configured validation error is preferred over the generic message.
     */
    public final boolean validateEmail(String errorMessage) {
        if (TextUtils.isEmpty(emailInput.getText().toString()) || !android.util.Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString()).matches()) {
            if (emailField.validationError != null) {
                showError(emailInput, emailField.validationError);
            } else {
                showError(emailInput, errorMessage);
            }
            return false;
        }

        return true;
    }

    /**
     * An empty number fails without any error being shown, so the submit just stops.
     */
    public final boolean validateMobile(String errorMessage) {
        String mobile = mobileInput.getText().toString();
        if (mobileInput.getText().toString() == null || mobile.equals(""))
            return false;

        // A leading plus becomes "00" before the check. For example, "+441234567890" is tested as
        // "00441234567890".
        if (mobile.startsWith("+") == true)
            mobile = mobile.replaceFirst("\\+", "00");

        // The number needs at least nine characters after the plus is replaced: "123456789" passes
        // and "12345678" fails.
        String pattern = "^([0-9]|\\\\+)[0-9]{8,}$";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(mobile);
        if (m.matches() == false) {
            if (mobileField.validationError != null) {
                showError(mobileInput, mobileField.validationError);
            } else {
                showError(mobileInput, errorMessage);
            }
            return false;
        }

        return true;
    }

    /**
     * Always uses the generic message, unlike the other text validators, which prefer the field's
     * validation error.
     */
    public final boolean validateTopic(String errorMessage) {
        if (!matchesPattern(topicInput.getText().toString(), topicField.validationPattern)) {
            showError(topicInput, errorMessage);
            return false;
        }

        return true;
    }

    /**
     * Checks the name against the customer field's validation pattern. An empty pattern accepts
     * any text.
     */
    public final boolean validateName(String errorMessage) {
        if (!matchesPattern(nameInput.getText().toString(), customerField.validationPattern)) {
            if (customerField.validationError != null) {
                showError(nameInput, customerField.validationError);
            } else {
                showError(nameInput, errorMessage);
            }
            return false;
        }

        return true;
    }

    /**
     * Position 0 is the placeholder and -1 means the spinner has no items. Either counts as no
     * choice: the spinner is reset to 0 and the error is shown on the selected row's TextView.
     */
    public final boolean validateVideoTaker(String errorMessage) {
        if (videoTakerSpinner.getVisibility() != View.VISIBLE)
            return true;

        if (videoTakerSpinner.getSelectedItemPosition() <= 0) {
            videoTakerSpinner.setSelection(0);
            ((TextView) videoTakerSpinner.getSelectedView()).setError(errorMessage);
            return false;
        }
        return true;
    }

    public final boolean validateMake(String errorMessage) {
        if (makeSpinner.getVisibility() != View.VISIBLE )
            return true;
        if (makeSpinner.getSelectedItemPosition() <= 0) {
            makeSpinner.setSelection(0);
            ((TextView) makeSpinner.getSelectedView()).setError(errorMessage);
            return false;
        }
        return true;
    }

    public final boolean validateLanguage(String errorMessage) {
        if (languageSpinner.getVisibility() != View.VISIBLE)
            return true;
        if (languageSpinner.getSelectedItemPosition() <= 0) {
            languageSpinner.setSelection(0);
            ((TextView) languageSpinner.getSelectedView()).setError(errorMessage);
            return false;
        }
        return true;
    }

    /**
     * Requests a new access token for the session token stored by an earlier submit, sending
     * device and application details but no form data. On success it writes the same stored values
     * back and opens the live video activity with them.
     */
    public final void requestSession() {
      final HashMap session = loadSession();
       final RequestQueue queue = Volley.newRequestQueue(this);

        ConfigurationManager configurationManager = new ConfigurationManager(this);
        // The endpoint is read again from the configuration rather than passed in by the caller.
        final String tokenEndPoint = configurationManager.getGeneralSettings().liveVideoTokenEndpoint;
        ZypeSettings appSettings = new ZypeSettings(this);
        DeviceInfo deviceInfo = new DeviceInfo(this);
        AppInfo appInfo = new AppInfo(this);

        HashMap params = new HashMap();
        params.put("lid", appSettings.getLid());
        params.put("device_id", deviceInfo.getUuid());
        params.put("platform", "Android");
        params.put("platform_version", Build.VERSION.RELEASE);
        params.put("platform_type", "mobile");
        params.put("application", appInfo.getAppLabel());
        params.put("application_version", appInfo.getVersionNumber());
        params.put("session_token", session.get("session_token"));

        JSONObject post = new JSONObject(params);
        // The value 1 is Volley's Request.Method.POST.
        Request request = new JsonObjectRequest(1, tokenEndPoint, post, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response){
                        Gson parser = new Gson();
                        UserResponse liveVideoUserResponse = parser.fromJson(response.toString(), UserResponse.class);

                        // On success the stored session is written back unchanged, and the live
                        // video screen gets the new access token for the stored session token.
                        HashMap<String, String> sessionParams = session;
                        saveSession(LiveVideoUserDetailsActivity.this, sessionParams);

                        Intent intent = new Intent();
                        intent.setClassName(LiveVideoUserDetailsActivity.this, "com.melrebex.ui.activity.CitNowLiveVideoActivity");
                        intent.putExtra("accessToken", liveVideoUserResponse.getAccessToken());
                        intent.putExtra("sessionToken", sessionParams.get("session_token"));
                        intent.putExtra("name", sessionParams.get("name"));
                        startActivity(intent);
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged, and the screen stays as it is.
                AppLog.error(error.toString());
            }
        }) {
        };
        // The initial timeout is 0 ms, with at most one retry and a backoff multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
        queue.add(request);
    }

    /**
     * Replaces the first plus anywhere in the number with its URL escape, so "+4412" is sent as
     * "%2B4412". The regex escape is needed because a bare "+" is a quantifier.
     */
    public final String encodedMobile() {
        return mobileInput.getText().toString().replaceFirst("\\+", "%2B");
    }
    /**
     * Gathers the form values plus device and application details into the JSON body for the token
     * endpoint.
     */
    public final HashMap buildParams() {

        ZypeSettings appSettings = new ZypeSettings(this);
        DeviceInfo deviceInfo = new DeviceInfo(this);
        AppInfo appInfo = new AppInfo(this);

        HashMap params = new HashMap();
        params.put("lid", appSettings.getLid());
        params.put("topic", topicInput.getText().toString());
        params.put("device_id", deviceInfo.getUuid());
        params.put("name", nameInput.getText().toString());
        params.put("email", emailInput.getText().toString());
        params.put("mobile", encodedMobile());
        // Spinner values are sent only when that field's options exist. The selection is the
        // spinner's current item, which the validators have already required to be past the
        // placeholder.
        if(! videoTakerOptions.isEmpty()) {
            FormFieldData videoTaker = (FormFieldData) videoTakerSpinner.getSelectedItem();
            params.put("video_taker", videoTaker.internalName);
        }
        if(! languageOptions.isEmpty()) {
            FormFieldData language = (FormFieldData) languageSpinner.getSelectedItem();
            params.put("lang", language.internalName);
        }
        if(! makeOptions.isEmpty()) {
            FormFieldData videoMake = (FormFieldData) makeSpinner.getSelectedItem();
            // The make is sent by its numeric id as a string, not by its internal name.
            params.put("brand_id", Integer.toString(videoMake.id));
        }
        // API versioning
        params.put("version", "1");
        // Platform Information
        params.put("platform", "Android");
        params.put("platform_version", Build.VERSION.RELEASE);
        params.put("platform_type", "mobile");
        params.put("application", appInfo.getAppLabel());
        params.put("application_version", appInfo.getVersionNumber());

        return params;
    }

    /**
     * Posts the details and handles the reply. Field errors re-enable the button, and a reply with
     * an access token saves the session and moves on to the live video activity.
     */
    public final void postDetails(String tokenEndPoint, final HashMap params) {
        final RequestQueue queue = Volley.newRequestQueue(this);

        JSONObject post = new JSONObject(params);
        Request request = new JsonObjectRequest(1, tokenEndPoint, post, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Gson parser = new Gson();
                UserResponse userResponse = parser.fromJson(response.toString(), UserResponse.class);
                // Only errors keyed by the customer, email or mobile field's internal name are
                // shown, each using the first message in its array. Errors for other keys change
                // nothing but the button state.
                if (userResponse.hasErrors() == true) {
                    final Button button = findViewById(R.id.submit_button);

                    button.setEnabled(true);
                    for (int i = 0; i < userResponse.getErrors().size(); i++) {
                        if (userResponse.getErrors().has(customerField.internalName) == true) {
                            showError(nameInput, ((JsonArray) userResponse.getErrors().get(customerField.internalName)).get(0).getAsString());
                        }

                        if (userResponse.getErrors().has(emailField.internalName) == true) {
                            showError(emailInput, ((JsonArray) userResponse.getErrors().get(emailField.internalName)).get(0).getAsString());
                        }

                        if (userResponse.getErrors().has(mobileField.internalName) == true) {
                            showError(mobileInput, ((JsonArray) userResponse.getErrors().get(mobileField.internalName)).get(0).getAsString());
                        }
                    }
                }
                else {
                    // Only a reply that carries an access token leads on to the live video
                    // activity.
                    if(userResponse.getAccessToken() != null) {
                        HashMap<String, String> sessionParams = new HashMap<>();
                        sessionParams.put("name", nameInput.getText().toString());
                        // Without a video taker field the spinner has no items, and the stored
                        // video taker is cleared.
                        sessionParams.put("video_taker", videoTakerOptions.isEmpty() ? null : ((FormFieldData) videoTakerSpinner.getSelectedItem()).internalName);
                        // The session token from this reply is stored so that a later
                        // requestSession can reuse it.
                        sessionParams.put("session_token", userResponse.getSessionToken());
                        saveSession(LiveVideoUserDetailsActivity.this, sessionParams);

                        Intent intent = new Intent();
                        intent.setClassName(LiveVideoUserDetailsActivity.this, "com.melrebex.ui.activity.CitNowLiveVideoActivity");
                        intent.putExtra("accessToken", userResponse.getAccessToken());
                        intent.putExtra("sessionToken", userResponse.getSessionToken());
                        // The name comes from requestParams, which the submit handler sets before
                        // calling postDetails.
                        intent.putExtra("name", (String)requestParams.get("name"));
                        startActivity(intent);
                        finish();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog.error(error.toString());
                // The details can be sent again.
                findViewById(R.id.submit_button).setEnabled(true);
            }
        }) {};
        // This uses the same retry policy as requestSession: 0 ms initial timeout, one retry, and
        // a multiplier of 1.
        request.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0F));
        queue.add(request);
    }

    /**
     * Static so that other components can clear or replace the stored session with any Context. A
     * null map becomes all three keys set to null, which clears them.
     */
    public static void saveSession(Context context, HashMap<String, String> sessionParams) {
        if (sessionParams == null) {
            sessionParams = new HashMap<>();
            sessionParams.put("session_token", null);
            sessionParams.put("name", null);
            sessionParams.put("video_taker", null);
        }

        SharedPreferences sharedPref = context.getSharedPreferences(context.getResources().getString(R.string.live_video_preferences), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        String sessionTokenKey = context.getResources().getString(R.string.live_video_session_token_key);
        String nameKey = context.getResources().getString(R.string.live_video_name_key);
        String videoTakerKey = context.getResources().getString(R.string.live_video_video_taker_key);


        // Only keys present in the map are written, and the others keep their stored values.
        // Passing null to putString removes that preference.
        if(sessionParams.containsKey("session_token"))
            editor.putString(sessionTokenKey, sessionParams.get("session_token"));
        if(sessionParams.containsKey("name"))
            editor.putString(nameKey, sessionParams.get("name"));
        if(sessionParams.containsKey("video_taker"))
            editor.putString(videoTakerKey, sessionParams.get("video_taker"));


        // apply commits to memory at once and writes to disk in the background, so any reader in
        // the same process sees the new values immediately.
        editor.apply();
    }

    /**
     * The dialog can be dismissed by tapping outside it. The negative button has no listener, and
     * only the positive button calls requestSession.
     */
    public final void showExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true)
                .setTitle(R.string.session_dialog_title)
                .setMessage(String.format("%s\n%s", getString(R.string.session_dialog_message), getString(R.string.session_dialog_question)))
                .setNegativeButton(R.string.dialog_negative, null)
                .setPositiveButton(R.string.dialog_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestSession();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Enables the submit button only if every shown field has a value and every validator passes.
     * The background drawable is swapped along with the enabled state.
     */
    public final void updateSubmitButton() {
        final Button button = findViewById(R.id.submit_button);
        boolean isValid = true;

        // A spinner that is not GONE and sits on the placeholder (0) or has no items (-1) blocks
        // the button.
        if ((videoTakerSpinner.getSelectedItemPosition() <= 0) && (videoTakerSpinner.getVisibility() != View.GONE))
            isValid = false;
        if ((makeSpinner.getSelectedItemPosition() <= 0) && (makeSpinner.getVisibility() != View.GONE))
            isValid = false;
        if ((languageSpinner.getSelectedItemPosition() <= 0) && (languageSpinner.getVisibility() != View.GONE))
            isValid = false;
        // These cheap emptiness checks run before the validators, so no error is shown while a
        // required text field is still blank.
        if (nameInput.getText().toString().isEmpty())
            isValid = false;
        if (emailInput.getText().toString().isEmpty())
            isValid = false;
        if (mobileInput.getText().toString().isEmpty())
            isValid = false;

        if (isValid) {
            // validation stops at the first failing field
            String errorMessage = getResources().getString(R.string.invalid_input);
            if (!validateName(errorMessage))
                isValid = false;
            if (isValid && !validateEmail(errorMessage))
                isValid = false;
            if (isValid && !validateMobile(errorMessage))
                isValid = false;
            if (isValid && !validateVideoTaker(errorMessage))
                isValid = false;
            if (isValid && !validateMake(errorMessage))
                isValid = false;
            if (isValid && !validateLanguage(errorMessage))
                isValid = false;
        }

        if (isValid) {
            button.setBackground(getDrawable(R.drawable.submit_button_enabled));
            button.setEnabled(true);
        } else {
            // The disabled drawable is set together with setEnabled(false) so the button's look
            // matches its state.
            button.setBackground(getDrawable(R.drawable.submit_button_disabled));
            button.setEnabled(false);
        }
    }

}
