package app.formfield;

import app.config.FormField;
import app.localization.LocalizedStrings;
import app.session.ParamBundle;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrebex.ui.metadata.R;

/**
 * Base of the form-field fragments: one configured form field, its value, and its validation
 * against the field's optional flag and validation pattern.
 */
public abstract class FormFieldFragment extends Fragment {

    public FormField formField;
    public boolean preselect = false;
    // A value set before the view exists; the subclass applies it once its view is built.
    public String pendingValue = null;
    public View rootView;
    public TextView labelView;
    // Set for a request value sent obfuscated; such a value is kept as it is.
    public boolean locked = false;
    public boolean interactive = true;

    public abstract String getValue();

    public abstract void setValue(String value);

    public abstract boolean isEnabled();

    public abstract void setEnabled(boolean enabled);

    public abstract void showError(String error);

    public abstract void clearError();

    public String getKey() {
        return formField.getKey();
    }

    public FormField getFormField() {
        return formField;
    }

    /**
     * A non-interactive field shows its value but cannot be changed.
     */
    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
        setEnabled(interactive);
    }

    public boolean isInteractive() {
        return interactive;
    }

    /**
     * Whether the field was left out (no value). As in ConfigurationManager.validateFormFields, a
     * field left out is not held to its pattern when the form is checked, and a group of fields
     * needs one that is not left out.
     */
    public boolean isOptional() {
        String value = getValue();
        return value == null || value.isEmpty();
    }

    /**
     * Checks the value as the configuration defines it (present unless optional, matching the
     * validation pattern) and shows or clears the error on the field.
     */
    public boolean isValid() {
        ParamBundle values = new ParamBundle();
        values.putParam(formField.internalName, getValue());
        boolean valid = formField.isValid(values);
        if (valid) {
            clearError();
        } else {
            String error = formField.validationError;
            if (error == null || error.isEmpty())
                error = getString(R.string.form_field_invalid);
            showError(LocalizedStrings.localize(error, getContext()));
        }
        return valid;
    }

    /**
     * Trims the entered text before it is submitted; a locked value is left as sent.
     */
    public void prepareValue() {
        if (locked)
            return;
        String value = getValue();
        if (value != null && !value.equals(value.trim()))
            setValue(value.trim());
    }

    /**
     * Called when the layout is inflated: a hidden field keeps its value but takes no space.
     */
    public void initLayout() {
        if (formField.hidden)
            rootView.setVisibility(View.GONE);
    }

    public void onFieldFocusLost() {
        if (isInteractive())
            isValid();
    }
}
