package ui.camera;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melrebex.diagnostics.AppLog;
import com.melrebex.ui.camera.R;

import app.info2.InfoFragment;
import app.info2.PairListAdapter;
import app.util.NameValue;

/**
 * The summary of the app's camera settings for one camera, as title and value pairs.
 */
public class CameraSettingsInfoFragment extends InfoFragment {
    public int cameraId;
    public CameraSettingsHelper helper;

    public CameraSettingsInfoFragment(Context context, int cameraId) {
        super();
        this.cameraId = cameraId;
        helper = new CameraSettingsHelper(context);
    }

    @Override
    public String getTitle(Context c) {
        return CameraInfoFragment.formatTitle(c, cameraId);
    }

    public final NameValue[] getItems() {
        return new NameValue[] {
                new NameValue(helper.getCameraTitle(), helper.getSelectedCameraLabel()),
                new NameValue(helper.getResolutionTitle(), helper.getDefaultResolution()),
                new NameValue(helper.getFrameRateTitle(), helper.getSettingsSummary()),
                new NameValue(helper.getBitRateTitle(), helper.getCameraCount()),
                new NameValue(helper.getProfileTitle(), helper.getRecorderVideoQuality()),
                new NameValue(helper.getCamcorderTitle(), helper.getCameraApiLevel()) };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_list, container, false);
        try {
            ListView list = view.findViewById(R.id.info_list);
            list.setAdapter(new PairListAdapter(view.getContext(), R.layout.pair_list_item, getItems()));
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return view;
    }
}
