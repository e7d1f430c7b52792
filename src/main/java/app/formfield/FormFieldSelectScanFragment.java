/*
 * Shows a form field as a searchable spinner of FormFieldData options, with a scan button and a
 * placeholder entry built from the hint at the top. onCreateView inflates the layout and may sort
 * by label. setupAdapter always sorts by displayOrder, adds the placeholder and attaches an
 * adapter over formField.options. The scan button is then wired, and the stored pending value and
 * scanEnabled flag are applied. getValue returns the selected option's internalName, which is ""
 * for the placeholder. Values and the enabled flag given before the view exists are kept until
 * onCreateView.
 */
package app.formfield;

import app.config.FormField;
import app.config.FormFieldData;
import app.localization.LocalizedStrings;
import com.melrebex.diagnostics.AppLog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrebex.ui.metadata.R;
import com.melrebex.ui.metadata.fields.SearchableSpinner;

import java.util.Collections;
import java.util.Comparator;

public class FormFieldSelectScanFragment extends FormFieldFragment {

    /**
     * Assigned in onCreateView; its listener checks scanEnabled on every click.
     */
    public ImageButton scanButton;
    /**
     * Null until onCreateView; getValue and setValue test it to pick between pendingValue and the
     * spinner.
     */
    public SearchableSpinner spinner;
    /**
     * One flag controls both the spinner's enabled state and whether scan clicks do anything;
     * setValue can also reset it to true.
     */
    public boolean scanEnabled = true;

    public FormFieldSelectScanFragment() {
        AppLog.error("FormFieldSelectFragment :: formField is NULL :: ERROR!!!");
    }

    @SuppressLint("ValidFragment")
    public FormFieldSelectScanFragment(FormField formField) {
        this.formField = formField;
    }

    @SuppressLint("ValidFragment")
    public FormFieldSelectScanFragment(FormField formField, boolean preselect) {
        this.formField = formField;
        this.preselect = preselect;
    }

    @Override
    public String getValue() {
        // Before the spinner exists, the stored value is returned and may be null.
        if (spinner == null)
            return pendingValue;
        FormFieldData option = (FormFieldData) spinner.getSelectedItem();
        // The placeholder's internalName is "", so that is the result while nothing has been
        // chosen.
        return option.internalName;
    }

    @Override
    public boolean isEnabled() {
        return scanEnabled;
    }

    @Override
    public void setEnabled(boolean value) {
        scanEnabled = value;
        if (spinner != null)
            spinner.setEnabled(value);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (formField == null) {
            AppLog.error("FormFieldSelectFragment :: onCreateView :: formField is NULL :: EXIT");
            return null;
        }

        rootView = inflater.inflate(R.layout.form_field_view_select_scan, container, false);
        initLayout();
        labelView = rootView.findViewById(R.id.form_field_select_label);
        labelView.setText(LocalizedStrings.localize(formField.displayName, getContext()));
        spinner = rootView.findViewById(R.id.form_field_spinner);
        spinner.setPrompt(LocalizedStrings.localize(formField.displayName, getContext()));
        // Only the identifier_vin field is first sorted by label; the displayOrder sort in
        // setupAdapter then reorders it.
        if (formField.internalName.equals("identifier_vin")) {
            sortByLabel();
        }
        setupAdapter();

        scanButton = rootView.findViewById(R.id.scan_button);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing while scanEnabled is false, though the button stays clickable.
                if (scanEnabled) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the button's window token before leaving the
                    // screen.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    Intent intent = new Intent();
                    intent.setClassName(getContext(), "com.melrebex.ui.activity.CitNowPlatesRecognitionPreviewActivity");
                    // The field's internalName is passed to the started activity as the
                    // "textRecognitionField" extra.
                    intent.putExtra("textRecognitionField", formField.internalName);
                    // The activity is started from the host activity, so the result is delivered
                    // to that activity's onActivityResult with request code 9446, not to this
                    // fragment.
                    getActivity().startActivityForResult(intent, 9446);
                }
            }
        });

        // Runs after setupAdapter so that the stored value can be matched against the options and
        // placeholder.
        setValue(pendingValue);
        onLayoutComplete();

        spinner.setEnabled(scanEnabled);
        return rootView;
    }

    @Override
    public void showError(String error) {
        // When a selected view exists, the message replaces the shown text as well as setting
        // the error mark.
        TextView errorText = (TextView) spinner.getSelectedView();
        if (errorText != null) {
            errorText.setError(error);
            errorText.setText(error);
        }

    }

    @Override
    public void setValue(String value) {
        if (spinner != null) {
            int idx = -1;
            for (int i=0;i<spinner.getCount();i++) {
                FormFieldData data = (FormFieldData) spinner.getItemAtPosition(i);
                // Entries with a null or empty internalName are skipped, so the placeholder at
                // index 0 never matches, and neither does a call with "".
                if (data.internalName != null && !data.internalName.isEmpty() && data.internalName.equals(value)) {
                    idx = i;
                    break;
                }
            }
            // With no match, the selection is left as it is and the spinner is re-enabled, setting
            // scanEnabled to true even after setEnabled(false). Example: with "a" at 1,
            // setValue("a") selects 1 and setValue("z") only re-enables the spinner.
            if (idx > 0) {
                spinner.setSelection(idx);
            } else {
                scanEnabled = true;
                spinner.setEnabled(true);
            }
        } else {
            // Before the spinner exists the value is kept and applied in onCreateView.
            pendingValue = value;
        }
    }

    /**
     * Returns the placeholder while nothing has been chosen; it needs onCreateView to have created
     * the spinner.
     */
    public FormFieldData getSelectedOption() {
        return ((FormFieldData) spinner.getSelectedItem());
    }

    public String getSelectedLabel() {
        return ((FormFieldData) spinner.getSelectedItem()).displayName;
    }

    /**
     * String.compareTo is case-sensitive by code unit, so "Zeta" sorts before "alpha".
     */
    public final void sortByLabel() {
        if (formField.options.size() > 0) {
            Collections.sort(formField.options, new Comparator<FormFieldData>() {
                @Override
                public int compare(FormFieldData o1, FormFieldData o2) {
                    String label1 = o1.getDisplayName();
                    String label2 = o2.getDisplayName();
                    return label1.compareTo(label2);
                }
            });
        }
    }

    public final void onLayoutComplete() {}

    public final void setupAdapter() {
        // With preselect set, every option has markSelected called before display.
        if (preselect) {
            for (FormFieldData data : formField.options) {
                data.markSelected();
            }
        }

        // This displayOrder sort runs whatever the first option holds. Being stable, it keeps the
        // label order among options with the same displayOrder.
        Collections.sort(formField.options, new Comparator<FormFieldData>() {
            @Override
            public int compare(FormFieldData o1, FormFieldData o2) {
                return Integer.compare(o1.displayOrder,o2.displayOrder);
            }
        });

        // The adapter wraps formField.options itself, so the insert below changes that list;
        // drop-down rows get a fixed text colour.
        ArrayAdapter adapter = new ArrayAdapter<FormFieldData>(rootView.getContext(), android.R.layout.simple_dropdown_item_1line, formField.options) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextColor(Color.parseColor("#080808"));
                return view;
            }
        };

        // The hint is shown as the first entry unless it is already there
        FormFieldData placeholder = new FormFieldData();
        placeholder.displayOrder = 0;
        placeholder.id = 0;
        placeholder.displayName = LocalizedStrings.localize(formField.displayHint, getContext());
        placeholder.internalName = "";
        placeholder.rawJson = null;
        // Whether this removal drops an earlier placeholder depends on FormFieldData's equality.
        formField.options.remove(placeholder);
        boolean hasPlaceholder = true;
        // A first entry matching every placeholder value (id 0, displayOrder 0, the hint text, an
        // empty internalName and a null rawJson) suppresses a second placeholder; otherwise the
        // placeholder is inserted at index 0, ahead of the sorted options.
        if (adapter.getCount() > 0) {
            FormFieldData data = (FormFieldData) adapter.getItem(0);
            if (data.id == placeholder.id &&
                    data.displayOrder == placeholder.displayOrder &&
                    data.displayName.equals(placeholder.displayName) &&
                    data.internalName.equals(placeholder.internalName) &&
                    data.rawJson == null) {
                hasPlaceholder = false;
            }
        }
        if (hasPlaceholder) {
            adapter.insert(placeholder, 0);
        }
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                logSelection(i, (FormFieldData) adapter.getItem(i));
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public final void logSelection(int index, FormFieldData data) {
        String idx = String.valueOf(index);
        String name = data.displayName;
    }

    @Override
    public void clearError() {
        // Clears only the error mark on the selected row, if that row exists.
        if ((TextView) spinner.getSelectedView() != null) {
            ((TextView) spinner.getSelectedView()).setError(null);
        }
    }
}
