/*
 * Presents a three-entry menu for one camera (information, quality profiles, settings) and
 * launches a shared viewer activity for the chosen entry. buildMenuItems gives each entry a click
 * listener that goes through a static helper back into the matching open method on this fragment.
 * setUpList's item handler looks up the tapped entry by position in the stored adapter and runs
 * that listener. Each open method builds an explicit Intent that carries a title, a
 * fragment-selector string, and the camera id stored under that same string. The other camera
 * fragments call the static formatTitle for their titles.
 */
package ui.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.info2.InfoAdapter;
import app.info2.InfoFragment;
import com.melrebex.diagnostics.AppLog;

import com.melrebex.ui.camera.R;

@SuppressLint("ValidFragment")
public class CameraInfoFragment extends InfoFragment {
    public InfoAdapter adapter = null;
    /**
     * Camera id passed on in every launched Intent and shown in the title. It stays 0 unless the
     * constructor sets it.
     */
    public int cameraId = 0;

    public CameraInfoFragment(Context context, int cameraId) {
        super();
        this.cameraId = cameraId;
    }

    /**
     * Starts from the generic camera label and swaps in the back or front label when the id equals
     * the matching CameraInfo facing constant. For example, id 1 equals CAMERA_FACING_FRONT and
     * gives the front label followed by " [1]", while id 2 keeps the generic label with " [2]".
     */
    @SuppressLint("DefaultLocale")
    public static String formatTitle(Context c, int cameraId) {
        String fmt = String.format("%s [%d]", c.getResources().getString(R.string.camera), cameraId);
        if (cameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            fmt = String.format("%s [%d]", c.getResources().getString(R.string.camera_back), cameraId);
        } else if (cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            fmt = String.format("%s [%d]", c.getResources().getString(R.string.camera_front), cameraId);
        }
        return fmt;
    }

    /**
     * Entries are added in a fixed order: position 0 is information, 1 is quality profiles and 2
     * is settings. The adapter is built from this array, so a list position maps directly to an
     * entry. Each listener captures this fragment, not the clicked view.
     */
    public final synchronized InfoAdapter.Item[] buildMenuItems(Context context) {
        List<InfoAdapter.Item> items = new ArrayList<InfoAdapter.Item>();
        items.add(new InfoAdapter.Item(context.getResources().getString(R.string.camera_information),
                                       context.getResources().getString(R.string.menu_item_summary),
                                       new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               onCameraInformationClick(CameraInfoFragment.this,
                                                       v.getContext());
                                           }
                                       },
                                       android.R.drawable.ic_menu_view));

        items.add(new InfoAdapter.Item(context.getResources().getString(R.string.camera_quality_profiles),
                                       context.getResources().getString(R.string.menu_item_summary),
                                       new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               onQualityProfilesClick(CameraInfoFragment.this,
                                                       v.getContext());
                                           }
                                       },
                                       android.R.drawable.ic_menu_view));

        items.add(new InfoAdapter.Item(context.getResources().getString(R.string.camera_settings),
                                       context.getResources().getString(R.string.menu_item_summary),
                                       new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               onSettingsInfoClick(CameraInfoFragment.this,
                                                       v.getContext());
                                           }
                                       },
                                       android.R.drawable.ic_menu_view));

        InfoAdapter.Item [] itemsArray = new InfoAdapter.Item[items.size()];
        items.toArray(itemsArray);
        return itemsArray;
    }

    public final ListView findListView(final View view) {
        return view.findViewById(R.id.info_list);
    }

    /**
     * The static click helpers only forward to the instance methods, and they take the fragment as
     * an explicit argument.
     */
    public static void onCameraInformationClick(CameraInfoFragment parent, Context context) {
        parent.openCameraInformation(context);
    }

    public static void onQualityProfilesClick(CameraInfoFragment parent, Context context) {
        parent.openQualityProfiles(context);
    }

    public static void onSettingsInfoClick(CameraInfoFragment parent, Context context) {
        parent.openSettingsInfo(context);
    }

    /**
     * Starts the viewer activity by class name. The fragment-selector extra and the camera-id
     * extra share the key CameraHardwareFragment.CAMERA_ID_KEY, so the id is found under the same
     * string that picks the fragment.
     */
    public final void openCameraInformation(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.melrebex.ui.activity.CitNowFragmentViewActivity");
        intent.putExtra(
                "fragment_view_activity_title",
                context.getString(R.string.camera_information));
        intent.putExtra(
                "fragment_view_activity_fragment",
                CameraHardwareFragment.CAMERA_ID_KEY);
        intent.putExtra(CameraHardwareFragment.CAMERA_ID_KEY, cameraId);
        context.startActivity(intent);
    }

    /**
     * Same pattern as openCameraInformation, with
     * CameraQualityProfilesFragment.QUALITY_PROFILES_KEY as both the selector value and the id
     * key.
     */
    public final void openQualityProfiles(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.melrebex.ui.activity.CitNowFragmentViewActivity");
        intent.putExtra(
                "fragment_view_activity_title",
                context.getString(R.string.camera_quality_profiles));
        intent.putExtra(
                "fragment_view_activity_fragment",
                CameraQualityProfilesFragment.QUALITY_PROFILES_KEY);
        intent.putExtra(CameraQualityProfilesFragment.QUALITY_PROFILES_KEY, cameraId);
        context.startActivity(intent);
    }

    /**
     * The selector value and the id key here are the same literal string written twice, so the two
     * occurrences must stay identical.
     */
    public final void openSettingsInfo(Context context) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.melrebex.ui.activity.CitNowFragmentViewActivity");
        intent.putExtra(
                "fragment_view_activity_title",
                context.getString(R.string.camera_settings));
        intent.putExtra(
                "fragment_view_activity_fragment",
                "fragment_camera_settings_info_camera_id");
        intent.putExtra("fragment_camera_settings_info_camera_id", cameraId);
        context.startActivity(intent);
    }

    /**
     * Builds the adapter first, so the click handler can later fetch items from it through
     * getAdapter. A failure is logged and the list is left without an adapter.
     */
    public void setUpList(final View view) {
        try {
            adapter = new InfoAdapter(view.getContext(), R.layout.info_list_item, buildMenuItems(view.getContext()));
            ListView list = findListView(view);
            list.setAdapter(adapter);
            list.setClickable(true);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    InfoAdapter.Item item = getAdapter(CameraInfoFragment.this)
                            .getItem(position);
                    // The listener receives the fragment's root view, not the tapped row, so the
                    // context it reads is the one the list was inflated with.
                    item.listener.onClick(view);
                }
            });
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_list, container, false);
        setUpList(view);
        return view;
    }

    @Override
    public String getTitle(Context context) {
        return formatTitle(context, cameraId);
    }

    /**
     * Static accessor that the anonymous item-click handler uses to reach the adapter field.
     */
    public static InfoAdapter getAdapter(CameraInfoFragment parent) {
        return parent.adapter;
    }
}
