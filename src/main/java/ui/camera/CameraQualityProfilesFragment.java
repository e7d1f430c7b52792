/*
 * Lists every camcorder profile reported for one camera, one row per profile keyed by its quality
 * number, and a long press shows a row's full text in a dialog. The constructor gets a
 * CameraApiBase for the id. onCreateView inflates the shared info-list layout and calls setUpList,
 * which converts the profiles to name/value pairs for a PairListAdapter. The title comes from
 * CameraInfoFragment.formatTitle.
 */
package ui.camera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.CamcorderProfile;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import app.info2.InfoFragment;
import app.info2.PairListAdapter;
import app.util.NameValue;
import app.video.CameraApiBase;
import app.video.CameraFormats;
import com.melrebex.diagnostics.AppLog;

import com.melrebex.ui.camera.R;

@SuppressLint("ValidFragment")
public class CameraQualityProfilesFragment extends InfoFragment {
    /**
     * CameraInfoFragment uses this as the fragment selector and also as the extra key that holds
     * the camera id.
     */
    public static final String QUALITY_PROFILES_KEY = "fragment_camera_quality_profiles_information_camera_id";

    /**
     * Set once in the constructor. It supplies both the title's camera id and the profile list.
     */
    public CameraApiBase cameraHardware = null;
    public PairListAdapter adapter = null;

    public CameraQualityProfilesFragment(Context context, int cameraId) {
        super();
        cameraHardware = CameraApiBase.open(context, cameraId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_list, container, false);
        setUpList(view);
        return view;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String getTitle(Context c) {
        return CameraInfoFragment.formatTitle(c, cameraHardware.getCameraId());
    }

    /**
     * Produces one pair per profile, in list order. The name is the profile's quality constant as
     * decimal text and the value is the CameraFormats description, so an empty profile list gives
     * an empty array. If the list is null, the exception is caught and logged by setUpList.
     */
    @SuppressLint("NewApi")
    public final synchronized NameValue [] getQualityProfileItems(Context context) {
        List<CamcorderProfile> items = cameraHardware.getCamcorderProfiles();

        NameValue [] itemsArray = new NameValue[items.size()];
        // The index advances once per profile, and the array was sized from the same list, so the
        // two stay in step.
        int i = 0;
        for (CamcorderProfile p : items) {
            itemsArray[i] = new NameValue(
                    String.valueOf(p.quality), CameraFormats.ProfileFormatter.describeVideoProfile(p));
            i++;
        }

        return itemsArray;
    }

    public final ListView findListView(final View view) {
        return view.findViewById(R.id.info_list);
    }

    public void setUpList(final View view) {
        try {
            // The pairs are built here, inside the try block, so any failure in the profile query
            // is logged instead of propagating out of onCreateView.
            adapter = new PairListAdapter(view.getContext(), R.layout.pair_list_item, getQualityProfileItems(view.getContext()));
            ListView list = findListView(view);
            list.setAdapter(adapter);
            list.setClickable(true);
            list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @SuppressLint("NewApi")
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // The tag cast assumes the row view was built by PairListAdapter and holds its
                    // ViewHolder.
                    PairListAdapter.ViewHolder holder = (PairListAdapter.ViewHolder)view.getTag();
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    builder.setTitle(holder.titleView.getText());
                    builder.setMessage(holder.subtitleView.getText());
                    builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // do nothing
                        }
                    });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }
}
