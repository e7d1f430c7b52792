package purpose;

import app.config.VideoPurposeData;

import android.view.View;
import android.widget.AdapterView;

import com.melrebex.ui.metadata.VideoPurposesActivity;

/**
 * Shows the form fields of the purpose picked in the spinner; picking the purpose already shown
 * keeps its form as it is.
 */
public class PurposeItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public PurposeSpinnerAdapter adapter;
    public VideoPurposesActivity activity;

    public PurposeItemSelectedListener(PurposeSpinnerAdapter adapter, VideoPurposesActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        VideoPurposeData purpose = adapter.getItem(position);
        if (purpose != null && purpose != activity.selectedPurpose)
            activity.showPurpose(purpose);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
