/*
 * Shows one editable text form field whose label, hint, keyboard type and case handling come from
 * a FormField's displayName, displayHint and fieldType. A value or enabled flag given before the
 * view exists is stored in pendingValue or enabled, and onCreateView applies both after inflating
 * the layout and setting the input type. getValue reads the live text once the view exists and
 * converts case for the all_caps and no_caps types. showError and clearError use the text box
 * directly, so they need onCreateView to have run first.
 */
package app.formfield;

import app.config.FormField;
import app.localization.LocalizedStrings;
import com.melrebex.diagnostics.AppLog;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.melrebex.ui.metadata.R;

import androidx.core.content.res.ResourcesCompat;

@SuppressLint("NewApi")
public class FormFieldEditFragment extends FormFieldFragment {

    /**
     * Null until onCreateView inflates the layout; getValue, setValue and setEnabled test it to
     * choose between the stored values and the live widget.
     */
    public EditText editText;
    /**
     * Kept even without a view, so a setEnabled call made before onCreateView reaches the text box
     * when it is created.
     */
    public boolean enabled = true;

    /**
     * No-argument construction leaves formField null, so onCreateView returns no view for a fragment made
     * this way.
     */
    public FormFieldEditFragment() {
        AppLog.error("FormFieldEditFragment :: formField is NULL :: ERROR!!!");
    }

    @SuppressLint("ValidFragment")
    public FormFieldEditFragment(FormField formField) {
        this.formField = formField;
    }

    @SuppressLint("ValidFragment")
    public FormFieldEditFragment(FormField formField, boolean preselect) {
        this.formField = formField;
        this.preselect = preselect;
    }
    @Override
    @SuppressLint("DefaultLocale")
    public String getValue() {
        // Before the view exists the stored pending value is returned as it stands, without case
        // conversion, and may be null.
        if (editText == null)
            return pendingValue;
        String value = editText.getText().toString();
        // Case is converted with the default locale: an all_caps field holding "ab12" returns
        // "AB12", and a no_caps field holding "AB12" returns "ab12"; other types return the text
        // unchanged.
        if (formField.fieldType.equalsIgnoreCase("all_caps")) {
            value = value.toUpperCase();
        } else if (formField.fieldType.equalsIgnoreCase("no_caps")) {
            value = value.toLowerCase();
        }
        return value;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (editText != null)
            editText.setEnabled(enabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning before the inflate leaves editText null, so later getValue and setValue calls
        // keep working on pendingValue.
        if (formField == null) {
            AppLog.error("FormFieldEditFragment :: onCreateView :: formField is NULL :: EXIT");
            return null;
        }

        rootView = inflater.inflate(R.layout.form_field_view_edit, container, false);
        initLayout();
        labelView = rootView.findViewById(R.id.form_field_edit_label);
        labelView.setText(LocalizedStrings.localize(formField.displayName, getContext()));
        editText = rootView.findViewById(R.id.form_field_edit_text);
        if (formField.displayHint != null)
            editText.setHint(LocalizedStrings.localize(formField.displayHint, getContext()));
        // A long press asks the input method to show the keyboard. Returning false leaves the long
        // click unconsumed, so the text box's own long-click handling still runs, and a failure to
        // reach the input method is only logged.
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

        configureInputType();

        // Applies any value stored by an earlier setValue call; from here on setValue writes
        // straight to the text box.
        setValue(pendingValue);

        // Losing focus hands over to the base class's onFieldFocusLost hook; gaining focus does
        // nothing.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    onFieldFocusLost();
            }
        });
        editText.setEnabled(enabled);
        return rootView;
    }

    @Override
    public void showError(String error) {
        // The whole message, from index 0 to its length, is coloured with the form_field_error
        // colour before it is passed to setError.
        int redColour = ResourcesCompat.getColor(getResources(), R.color.form_field_error, null);
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(redColour);
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(error);
        ssbuilder.setSpan(fgcspan, 0, error.length(), 0);
        editText.setError(ssbuilder);
    }

    @Override
    public void setValue(String value) {
        // Called before the view exists, the value is kept in pendingValue and applied in onCreateView.
        if (editText==null) {
            pendingValue = value;
            return;
        }
        editText.setText(value);
    }

    /**
     * The first chain picks a class or variation, the second adds a case flag; both OR into the
     * layout's existing type, except that a number field replaces its class.
     */
    public final void configureInputType() {
        // Starting from the layout's own input type keeps the flags set there. fieldType holds a
        // single value and the two chains test different names, so at most one branch across both
        // chains applies to a field.
        int type = editText.getInputType();
        if (formField.fieldType.equalsIgnoreCase("email")) {
            type = type | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
        } else if (formField.fieldType.equalsIgnoreCase("postcode")) {
            type = type | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS;
        } else if (formField.fieldType.equalsIgnoreCase("phone")) {
            // The phone class is ORed in without masking; on a text layout the class bits 1 and 3
            // combine to 3, which is still the phone class.
            type = type | InputType.TYPE_CLASS_PHONE;
        } else if (formField.fieldType.equalsIgnoreCase("alpha") || formField.fieldType.equalsIgnoreCase("alphanum")) {
            type = type | InputType.TYPE_CLASS_TEXT;
        } else if (formField.fieldType.equalsIgnoreCase("number")) {
            editText.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            // The class bits are cleared before the number class is added so they cannot mix: on a
            // text layout (class 1), a plain OR with number (class 2) would give 3, the phone
            // class, while masking gives 2.
            type = (type & ~InputType.TYPE_MASK_CLASS) | InputType.TYPE_CLASS_NUMBER;
        }

        if (formField.fieldType.equalsIgnoreCase("none")) {
            type = type | InputType.TYPE_CLASS_TEXT;
        } else
        if (formField.fieldType.equalsIgnoreCase("all_caps")) {
            type = type | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
            // setAllCaps only changes how the text is displayed; getValue still uppercases the
            // stored text itself.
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
        // Needs onCreateView to have run, because editText is used without a null check.
        editText.setError(null);
    }
}
