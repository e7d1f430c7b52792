/*
 * Collects the answers from the form-field fragments held by the fragment manager and sends them
 * to uploadMetadata as a metadata map. Each field's value is keyed by internal name, and a summary
 * of entered and selected values is added as JSON strings. submitMetadata submits only after its
 * validity check. uploadRequestVideo instead takes the purpose and base keys from a stored
 * notification request and passes forceUpload true. routeAfterResume can bypass the form, either
 * for a request without form fields or for a link session shown with its complete screen. Both
 * submission paths record the video purpose in the summary before any fragment.
 */
package com.melrebex.ui.metadata;

import app.config.ConfigurationManager;
import app.config.FormField;
import app.config.FormFieldData;
import app.config.FormSubmissionSummary;
import app.config.VideoPurposeData;
import app.formfield.FormFieldFragment;
import app.formfield.FormFieldSelectFragment;
import app.formfield.FormFieldSelectScanFragment;
import app.formfield.FormFieldValue;
import app.session.ParamBundle;
import app.util.TextFormatter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;
import androidx.fragment.app.Fragment;

import com.melrebex.diagnostics.AppLog;

import com.melrebex.system.tools.ZypeApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import notification.NotificationRequest;
import notification.NotificationStore;

import org.json.JSONObject;

@SuppressLint ("NewApi")
public class MetadataEntryActivity extends VideoPurposesActivity
{
    public JSONObject uploadJson;
    public JSONObject sessionJson;
    // Read only by uploadRequestVideo. Each entry is keyed by its description and uses its tag
    // when set and its value otherwise; a later entry overwrites an earlier one with the same
    // description.
    public ArrayList<FormFieldValue> extraFields;

    // Nothing is uploaded unless a stored request has this id and a purpose loaded by
    // populatePurposes has that request's video purpose id. When both match, upload is forced.
    // Exceptions are logged.
    @Override
    @SuppressLint("DefaultLocale")
    public void uploadRequestVideo (int requestId)
    {
        String.format ("MetadataEntryActivity :: uploadRequestVideo :: [%d]", requestId);

        try
        {
            ConfigurationManager configManager = new ConfigurationManager (this);
            NotificationStore notificationStore = new NotificationStore (this);
            List<NotificationRequest> requestList = notificationStore.getRequests (configManager.getUpdateData ());

            NotificationRequest matchingRequest = null;
            // When several stored requests share the id, the first in the list is used.
            for (NotificationRequest req: requestList)
            {
                if (req.requestId == requestId)
                {
                    matchingRequest = req;
                    break;
                }
            }

            if (matchingRequest != null)
            {
                populatePurposes ();

                // selectedPurpose is cleared first, so it stays null when no purpose id matches.
                selectedPurpose = null;
                if (purposes != null)
                {
                    for (VideoPurposeData purpose: purposes)
                    {
                        if (purpose.purposeId == matchingRequest.videoPurposeId)
                        {
                            selectedPurpose = purpose;
                            break;
                        }
                    }
                }
            }

            if (matchingRequest != null && selectedPurpose != null)
            {
                // These base keys come from the request; the form values added later with putAll
                // replace any key of the same name. For example, a field whose internal name is
                // identifier overrides the car identifier.
                Map<String, String> metadata = new HashMap <> ();
                metadata.put ("request_id", String.valueOf (matchingRequest.requestId));

                if (matchingRequest.carIdentifier != null && !matchingRequest.carIdentifier.isEmpty ())
                {
                    metadata.put ("identifier", String.valueOf (matchingRequest.carIdentifier));
                }

                if (matchingRequest.videoTaker != null && !matchingRequest.videoTaker.isEmpty ())
                {
                    // A non-empty video taker is written under both uid and video_taker.
                    metadata.put ("uid", matchingRequest.videoTaker);
                    metadata.put ("video_taker", matchingRequest.videoTaker);
                }

                if (matchingRequest.videoApprover != null && !matchingRequest.videoApprover.isEmpty ())
                {
                    metadata.put ("video_approver", matchingRequest.videoApprover);
                }

                SimpleArrayMap<Integer, List<FormFieldFragment>> pages = new ArrayMap<> ();
                FormSubmissionSummary submissionTracker = new FormSubmissionSummary ();
                ArrayMap<String, String> formFieldValues = new ArrayMap<> ();
                addPurposeSelection (submissionTracker);

                boolean v = true;
                boolean r = true;
                boolean idm = true;
                // The fragment manager must hold only FormFieldFragment instances; any other kind
                // makes the cast throw, the outer catch logs it, and nothing is uploaded.
                for (Fragment fragment: getSupportFragmentManager ().getFragments ())
                {
                    if (fragment != null)
                    {
                        FormFieldFragment fragField = (FormFieldFragment) fragment;
                        boolean vFrag = fragField.isValid ();
                        v = v && vFrag;
                        if (!fragField.isOptional ())
                        {
                            r = r && vFrag;
                        }

                        if (fragField.getFormField ().groupId == 0)
                        {
                            idm = idm && vFrag;
                        }

                        FormField formField = fragField.getFormField ();
                        if (formField.groupId > 0)
                        {
                            if (pages.containsKey (formField.groupId))
                            {
                                List<FormFieldFragment> group = pages.getOrDefault (formField.groupId, null);
                                group.add (fragField);
                            }
                            else
                            {
                                List<FormFieldFragment> group = new ArrayList<> ();
                                group.add (fragField);
                                pages.put (formField.groupId, group);
                            }
                        }

                        // prepareValue runs before getValue, so both the value map and the summary
                        // read the prepared value.
                        fragField.prepareValue ();

                        String fKey = fragField.getFormField ().internalName;
                        String value = fragField.getValue ();
                        FormField field = fragField.getFormField ();
                        if (field != null)
                        {
                            field.getKey ();
                            // Values are stored with separators removed. A later fragment with the
                            // same internal name replaces an earlier one's value.
                            formFieldValues.put (field.internalName, TextFormatter.removeSeparatorsSafe (fragField.getValue ()));

                            // A select field records its chosen option object. Scan-select
                            // fragments are checked first; any other select field must be a
                            // FormFieldSelectFragment, or the cast throws.
                            if (field.fieldType.equalsIgnoreCase ("select"))
                            {
                                FormFieldData selected = null;
                                if (fragField instanceof FormFieldSelectScanFragment)
                                {
                                    selected = ((FormFieldSelectScanFragment) fragField).getSelectedOption ();
                                }
                                else
                                {
                                    selected = ((FormFieldSelectFragment) fragField).getSelectedOption ();
                                }

                                submissionTracker.addSelectedField (field, selected);
                            }
                            else
                            {
                                submissionTracker.addEnteredField (field, TextFormatter.removeSeparatorsSafe (fragField.getValue ()));
                            }
                        }
                    }
                }

                metadata.putAll (formFieldValues);

                // These two summary keys overwrite any form field that has the same internal name.
                metadata.put ("entered", submissionTracker.toEnteredJsonString ());
                metadata.put ("selected", submissionTracker.toSelectedJsonString ());

                if (extraFields != null && extraFields.size () > 0)
                {
                    for (FormFieldValue ffv: extraFields)
                    {
                        String key = "";
                        String value = "";

                        if (ffv.getTag () != null)
                        {
                            key = ffv.getDescription ();
                            value = ffv.getTag ();
                        }
                        else
                        {
                            key = ffv.getDescription ();
                            value = ffv.getValue ();
                        }

                        metadata.put (key, value);
                    }
                }

                uploadMetadata (metadata, selectedPurpose, true);
            }
        }
        catch (Exception e)
        {
            AppLog.logException (e, false);
        }
    }

    // Builds a select field named video_purpose with id 0, group 0 and no validation, and records
    // selectedPurpose as its chosen option. The purpose id serves as both the option id and its
    // internal name, so purpose id 12 gives internal name "12". selectedPurpose must be non-null.
    public void addPurposeSelection (FormSubmissionSummary submissionTracker)
    {
        FormField builderField = new FormField ();
        builderField.id = 0;
        builderField.internalName = "video_purpose";
        builderField.fieldType = "select";
        builderField.fieldFormat = "none";
        builderField.validationPattern = null;
        builderField.validationError = null;
        builderField.groupId = 0;
        builderField.required = 0;
        builderField.displayName = "Video Purpose";
        builderField.displayHint = "Select Video Purpose";
        builderField.displayOrder = 0;
        builderField.dataSource = "video_purpose";
        builderField.dataDefault = 0;
        builderField.customerPresentation = 0;

        FormFieldData builderData = new FormFieldData ();
        builderData.id = selectedPurpose.purposeId;
        builderData.internalName = String.valueOf (builderData.id);
        builderData.displayName = selectedPurpose.displayName;
        builderData.displayOrder = builderField.displayOrder;

        submissionTracker.addSelectedField (builderField, builderData);

        builderField.buildDescription (false);
    }

    // Gathers values and the summary as uploadRequestVideo does, but without request keys. Once
    // the form passes, it hides both buttons and the menu item, when one is given, and then calls
    // uploadMetadata.
    public void submitMetadata (MenuItem item)
    {
        ArrayMap<Integer, List<FormFieldFragment>> pages = new ArrayMap<> ();
        FormSubmissionSummary submissionTracker = new FormSubmissionSummary ();
        ArrayMap<String, String> formFieldValues = new ArrayMap<> ();
        // No try covers the code up to the check, so a null selectedPurpose or a fragment of the
        // wrong type throws out of this method. setLevel also takes effect even when the form is
        // then rejected.
        ZypeApplication.setLevel (selectedPurpose.purposeId);
        addPurposeSelection (submissionTracker);

        // After the loop, v is true only if every fragment is valid, r only if every non-optional
        // fragment is valid, and idm only if every group-0 fragment is valid.
        boolean v = true;
        boolean r = true;
        boolean idm = true;
        for (Fragment fragment: getSupportFragmentManager ().getFragments ())
        {
            if (fragment != null)
            {
                FormFieldFragment fragField = (FormFieldFragment) fragment;
                boolean vFrag = fragField.isValid ();
                v = v && vFrag;
                if (!fragField.isOptional ())
                {
                    r = r && vFrag;
                }

                if (fragField.getFormField ().groupId == 0)
                {
                    idm = idm && vFrag;
                }

                FormField formField = fragField.getFormField ();
                // Only positive group ids are gathered for allFieldsAnswered; fields in group 0
                // are judged through idm instead.
                if (formField.groupId > 0)
                {
                    if (pages.containsKey (formField.groupId))
                    {
                        List<FormFieldFragment> group = pages.getOrDefault (formField.groupId, null);
                        group.add (fragField);
                    }
                    else
                    {
                        List<FormFieldFragment> group = new ArrayList<> ();
                        group.add (fragField);
                        pages.put (formField.groupId, group);
                    }
                }

                fragField.prepareValue ();

                String fKey = fragField.getFormField ().internalName;
                String value = fragField.getValue ();
                FormField field = fragField.getFormField ();
                if (field != null)
                {
                    field.getKey ();
                    formFieldValues.put (field.internalName, TextFormatter.removeSeparatorsSafe (fragField.getValue ()));

                    if (field.fieldType.equalsIgnoreCase ("select"))
                    {
                        FormFieldData selected = null;
                        if (fragField instanceof FormFieldSelectScanFragment)
                        {
                            selected = ((FormFieldSelectScanFragment) fragField).getSelectedOption ();
                        }
                        else
                        {
                            selected = ((FormFieldSelectFragment) fragField).getSelectedOption ();
                        }

                        submissionTracker.addSelectedField (field, selected);
                    }
                    else
                    {
                        submissionTracker.addEnteredField (field, TextFormatter.removeSeparatorsSafe (fragField.getValue ()));
                    }
                }
            }
        }

        // A form with invalid fields can still pass. For example, one invalid optional field in
        // group 2 makes v false, but the second term holds if every group-0 and required field is
        // valid and group 2 also has a non-optional field.
        v = v || (idm && r && allFieldsAnswered (pages));

        if (v)
        {
            try
            {
                AutoResizeTextView btnCancel = findViewById (R.id.btn_cancel);
                btnCancel.setVisibility (View.GONE);
                AutoResizeTextView btnSubmit = findViewById (R.id.btn_submit);
                btnSubmit.setVisibility (View.GONE);

                if (item != null)
                {
                    item.setVisible (false);
                }

                Map<String, String> metadata = new HashMap<> ();
                metadata.putAll (formFieldValues);

                metadata.put ("entered", submissionTracker.toEnteredJsonString ());
                metadata.put ("selected", submissionTracker.toSelectedJsonString ());

                boolean forceUpload;

                ConfigurationManager configManager = new ConfigurationManager (this);
                // The upload is forced only when capture does not follow the metadata, no recorder
                // is used, and there is no request or it has no form fields. Otherwise the item is
                // saved and the next capture step opens.
                if (!configManager.getGeneralSettings ().captureAfterMetadata && !useRecorder)
                {
                    forceUpload = (request == null || request.formFields == null);
                }
                else
                {
                    forceUpload = false;
                }

                uploadMetadata (metadata, selectedPurpose, forceUpload);
            }
            catch (Exception e)
            {
                AppLog.logException (e, false);
            }
        }
    }

    // Ends the session with true, where uploadMetadata passes false, and closes the screen without
    // saving any metadata.
    @Override
    public void cancelUpload ()
    {
        ZypeApplication app = (ZypeApplication) this.getApplication ();
        app.endSession (true);

        finish ();
    }

    @Override
    public void routeAfterResume ()
    {
        try
        {
            Boolean.toString (ZypeApplication.isEnabledFlag ());

            ZypeApplication app = (ZypeApplication) this.getApplication ();

            int requestId = app.getRequestId ();
            ParamBundle sessionData = app.getSessionData ();

            boolean isCompleteScreen = app.isCompleteScreen ();
            // Here the request id must be above 0, whereas the submit button sends id 0 to
            // uploadRequestVideo too. The form is also bypassed only while thumbnail selection is
            // off and the request has no form fields.
            if (requestId > 0 && !thumbnailEnabled)
            {
                if (request != null && request.formFields == null)
                {
                    uploadRequestVideo (requestId);
                    // Returning here keeps the complete-screen branch from also running on the
                    // same resume.
                    return;
                }
            }

            if (sessionData != null && isCompleteScreen)
            {
                // The link's values are the session's metadata: it is queued for upload, as the
                // submit does, before the complete screen opens.
                Map<String, String> metadata = new HashMap<> ();
                FormSubmissionSummary submissionTracker = new FormSubmissionSummary ();
                ConfigurationManager configManager = new ConfigurationManager (this);
                configManager.validatePurpose (sessionData, submissionTracker, metadata);
                metadata.put ("entered", submissionTracker.toEnteredJsonString ());
                metadata.put ("selected", submissionTracker.toSelectedJsonString ());
                // The purpose is looked up by the session's purpose id. uploadMetadata also calls
                // finish on success, before the complete screen is started below.
                uploadMetadata (metadata, configManager.getVideoPurpose (sessionData.getPurposeId ()), true);

                Intent nextIntent = new Intent ();
                nextIntent.setClassName (this, "com.melrebex.ui.activity.CitNowSessionCompleteActivity");
                // Passes this screen's isRetake flag to the complete screen.
                nextIntent.putExtra ("isRetakeRequest", isRetake);
                finish ();
                startActivity (nextIntent);
            }
        }
        catch (Exception e)
        {
            AppLog.logException (e, false);
        }
    }

    @Override
    public void submitWithoutPurpose ()
    {
        // Passing null means there is no menu item to hide after the form passes.
        submitMetadata (null);
    }

    // Checks the grouped fields only for non-optional entries, not for validity. An empty map
    // gives false. A group whose fields are all optional, including an empty group, returns false
    // at once. Otherwise each group's errors are cleared in turn, and the result is true once
    // every group has passed.
    public boolean allFieldsAnswered (Map<Integer, List<FormFieldFragment>> pages)
    {
        boolean entered = false;

        if (pages.keySet ().size () > 0)
        {
            entered = true;

            for (int pageIdx: pages.keySet ())
            {
                List<FormFieldFragment> pageFields = pages.get (pageIdx);

                boolean pageEntered = true;
                boolean allSkipped = true;

                for (FormFieldFragment fragField: pageFields)
                {
                    // Skipping stops at the first non-optional field and allSkipped then stays
                    // false, so a group like [optional, required, optional] counts as answered.
                    if (allSkipped && fragField.isOptional ())
                    {
                        continue;
                    }

                    allSkipped = false;
                }

                // entered is always true on reaching this line, because a false value returns
                // below, so both assignments reduce to !allSkipped.
                pageEntered = entered && !allSkipped;
                entered = pageEntered;

                // A group made only of optional fields ends the check
                if (allSkipped)
                {
                    return entered;
                }

                for (FormFieldFragment fragField: pages.get (pageIdx))
                {
                    fragField.clearError ();
                }
            }
        }

        return entered;
    }
}
