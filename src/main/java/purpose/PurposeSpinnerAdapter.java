package purpose;

import app.config.VideoPurposeData;
import app.localization.LocalizedStrings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The purposes of the configuration as spinner rows, each shown by its localized name.
 */
public class PurposeSpinnerAdapter extends ArrayAdapter<VideoPurposeData> {

    public PurposeSpinnerAdapter(Context context, List<VideoPurposeData> purposes) {
        super(context, android.R.layout.simple_spinner_item, purposes);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(position, super.getView(position, convertView, parent));
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(position, super.getDropDownView(position, convertView, parent));
    }

    public final View label(int position, View view) {
        VideoPurposeData purpose = getItem(position);
        if (purpose != null && view instanceof TextView)
            ((TextView) view).setText(LocalizedStrings.localize(purpose.toString(), getContext()));
        return view;
    }
}
