/*
 * Shows one editable text form field with a scan button beside it; the label, hint, keyboard type
 * and case handling come from a FormField. A value or enabled flag given before the view exists is
 * kept in pendingValue or scanEnabled, and onCreateView applies both after inflating the layout,
 * wiring the long-press and scan listeners, and setting the input type. The scan button starts a
 * separate activity through the host activity and passes it this field's internal name. getValue
 * reads the live text or the stored value and converts case for the all_caps and no_caps types.
 */
package app.formfield;

import app.config.FormField;
import app.localization.LocalizedStrings;
import com.melrebex.diagnostics.AppLog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.method.DigitsKeyListener;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.melrebex.ui.metadata.R;

import androidx.core.content.res.ResourcesCompat;

public class FormFieldEditScanFragment extends FormFieldFragment {

    /**
     * Null until onCreateView runs; getValue, setValue and setEnabled check it to decide whether
     * to use the stored values or the widget.
     */
    public EditText editText;
    /**
     * Assigned in onCreateView; its click listener reads scanEnabled each time it fires, so later
     * setEnabled calls take effect without re-wiring.
     */
    public ImageButton scanButton;
    /**
     * One flag governs both whether the text box is enabled and whether a scan-button click does
     * anything; isEnabled reports it.
     */
    public boolean scanEnabled = true;

    /**
     * No-argument construction leaves formField null, so onCreateView returns no view for a fragment made
     * this way.
     */
    public FormFieldEditScanFragment() {
        AppLog.error("FormFieldEditFragment :: formField is NULL :: ERROR!!!");
    }

    @SuppressLint("ValidFragment")
    public FormFieldEditScanFragment(FormField formField) {
        this.formField = formField;
    }

    @SuppressLint("ValidFragment")
    public FormFieldEditScanFragment(FormField formField, boolean preselect) {
        this.formField = formField;
        this.preselect = preselect;
    }
    @Override
    @SuppressLint("DefaultLocale")
    public String getValue() {
        String value;
        // A null pending value becomes an empty string before case conversion. Before the view
        // exists this method therefore returns "" rather than null, and toUpperCase or toLowerCase
        // is never called on null.
        if (editText == null) {
            value = pendingValue == null ? "" : pendingValue;
        } else {
            value = editText.getText().toString();
        }
        // The default locale is used: with all_caps, "ab12" becomes "AB12"; with no_caps, "AB12"
        // becomes "ab12"; any other type is returned as typed.
        if (formField.fieldType.equalsIgnoreCase("all_caps")) {
            value = value.toUpperCase();
        } else if (formField.fieldType.equalsIgnoreCase("no_caps")) {
            value = value.toLowerCase();
        }
        return value;
    }

    @Override
    public boolean isEnabled() {
        return scanEnabled;
    }

    @Override
    public void setEnabled(boolean value) {
        scanEnabled = value;
        if (editText != null)
            editText.setEnabled(value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Returning before the inflate leaves editText and scanButton null, so getValue and
        // setValue keep working on pendingValue.
        if (formField == null) {
            AppLog.error("FormFieldEditFragment :: onCreateView :: formField is NULL :: EXIT");
            return null;
        }

        rootView = inflater.inflate(R.layout.form_field_view_edit_scan, container, false);
        initLayout();
        labelView = rootView.findViewById(R.id.form_field_edit_label);
        labelView.setText(LocalizedStrings.localize(formField.displayName, getContext()));
        editText = rootView.findViewById(R.id.form_field_edit_text);
        if (formField.displayHint != null)
            editText.setHint(LocalizedStrings.localize(formField.displayHint, getContext()));
        // A long press asks the input method to show the keyboard. It returns false so the text
        // box's own long-click handling still runs, and errors from the input method are only
        // logged.
        editText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                } catch (Exception ex) {
                    AppLog.logException(ex, false);
                }
                return false;
            }
        });

        scanButton = rootView.findViewById(R.id.scan_button);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While scanEnabled is false, clicks are ignored; the button itself is not
                // disabled.
                if (scanEnabled) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden using the button's window token before the scan
                    // activity opens.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Intent intent = new Intent();
                    // The activity is named by a class-name string rather than a class reference.
                    intent.setClassName(getContext(), "com.melrebex.ui.activity.CitNowPlatesRecognitionPreviewActivity");
                    // The field's internalName is passed as the "textRecognitionField" extra.
                    intent.putExtra("textRecognitionField", formField.internalName);
                    // Because startActivityForResult is called on the host activity, the result
                    // goes to that activity's onActivityResult under request code 9446, not to
                    // this fragment.
                    getActivity().startActivityForResult(intent, 9446);
                }
            }
        });

        // Runs only after editText is assigned, because it reads and writes the text box's input
        // type.
        configureInputType();

        // Applies any value stored by an earlier setValue call; after this, setValue writes to the
        // text box directly.
        setValue(pendingValue);

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only focus loss is passed on, to the base class's onFieldFocusLost hook.
                if (!hasFocus)
                    onFieldFocusLost();
            }
        });

        // Applies any enabled state set before the view existed.
        editText.setEnabled(scanEnabled);
        return rootView;
    }

    @Override
    public void showError(String error) {
        // The message is coloured over its full length with the form_field_error colour, and it
        // needs editText to exist.
        int redColour = ResourcesCompat.getColor(getResources(), R.color.form_field_error, null);
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(redColour);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(error);
        ssbuilder.setSpan(fgcspan, 0, error.length(), 0);
        editText.setError(ssbuilder);
    }

    @Override
    public void setValue(String value) {
        // Called before onCreateView has built the view, the value is kept and applied once the layout is
        // inflated.
        if (editText==null) {
            pendingValue = value;
            return;
        }
        editText.setText(value);
    }

    /**
     * Two independent chains: the first picks a class or variation, the second adds a case flag.
     * Both OR into the existing type, so bits already set in the layout are kept; a number field
     * replaces the layout's class.
     */
    public final void configureInputType() {
        // Building on the layout's input type keeps its flags. fieldType is a single value and the
        // chains test different names, so at most one branch across both chains applies.
        int type = editText.getInputType();
        if (formField.fieldType.equalsIgnoreCase("email")) {
            type = type | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if (formField.fieldType.equalsIgnoreCase("postcode")) {
            type = type | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS;
        } else if (formField.fieldType.equalsIgnoreCase("phone")) {
            type = type | InputType.TYPE_CLASS_PHONE;
        } else if (formField.fieldType.equalsIgnoreCase("alpha") || formField.fieldType.equalsIgnoreCase("alphanum")) {
            type = type | InputType.TYPE_CLASS_TEXT;
        } else if (formField.fieldType.equalsIgnoreCase("number")) {
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            // The class bits are masked off first: on a text layout (class 1), ORing number (class
            // 2) would give 3, the phone class, while masking yields 2.
            type = (type & ~InputType.TYPE_MASK_CLASS) | InputType.TYPE_CLASS_NUMBER;
        }

        if (formField.fieldType.equalsIgnoreCase("none")) {
            type = type | InputType.TYPE_CLASS_TEXT;
        } else
        if (formField.fieldType.equalsIgnoreCase("all_caps")) {
            type = type | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
            // setAllCaps affects only the display; getValue still uppercases the text it returns.
            editText.setAllCaps(true);
        } else if (formField.fieldType.equalsIgnoreCase("caps")) {
            type = type | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
        } else if (formField.fieldType.equalsIgnoreCase("no_caps")) {
            type = type | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        }
        editText.setInputType(type);
    }

    @Override
    public void clearError() {
        // Requires onCreateView to have run, as editText is used without a null check.
        editText.setError(null);
    }
}
