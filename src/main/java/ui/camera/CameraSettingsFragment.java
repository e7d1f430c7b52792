/*
 * Shows one row per camera setting type and lets the user pick a new value from what the camera
 * reports, saving the choice per camera. The constructor gets a CameraApiBase for the id, calls
 * load on it, and creates a ZypeSettings store. setUpList builds rows from the stored settings,
 * and a tap on a row goes through onSettingClick into showOptionDialog. That dialog lists the
 * camera's options for the key, each carrying its storable value in OptionItem.extra. Choosing one
 * rewrites that camera's entry in the store, saves it, and refreshes the matching row's subtitle
 * in place. The hardware object, the store and the adapter are shared between list building and
 * the dialog callbacks.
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
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import app.info2.InfoAdapter;
import app.info2.InfoFragment;
import app.settings.CameraSettingsStore;
import app.settings.CameraSettingsStore.CameraSettings;
import app.settings.CameraSettingsStore.CameraSettings.CameraSettingType;
import app.settings.ZypeSettings;
import app.video.CameraApiBase;
import app.video.CameraFormats;
import com.melrebex.diagnostics.AppLog;

import com.melrebex.ui.camera.R;

@SuppressLint("ValidFragment")
public class CameraSettingsFragment extends InfoFragment {
    public static final String SETTINGS_CAMERA_ID_KEY = "fragment_camera_settings_camera_id";
    public CameraApiBase cameraHardware = null;
    public ZypeSettings settingsStore = null;
    public InfoAdapter adapter = null;

    public CameraSettingsFragment(Context context, int cameraId) {
        super();
        cameraHardware = CameraApiBase.open(context, cameraId);
        // load runs once here, before any of the format or profile queries that showOptionDialog
        // makes later.
        cameraHardware.load();
        settingsStore = new ZypeSettings(context);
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
     * Reads the stored settings once and creates one row per CameraSettingType constant, in enum
     * order. Each row is titled by getItemLabel and subtitled with the store's formatted value for
     * this camera. Each listener captures its own key, so a tap opens the dialog for that key.
     */
    public final synchronized InfoAdapter.Item [] buildItems(Context context) {
        List<InfoAdapter.Item> items = new ArrayList<InfoAdapter.Item>();

        final CameraSettingsStore storedSettings = settingsStore.getCameraSettings();
        for (final CameraSettingType key: CameraSettingType.values()) {
            items.add(new InfoAdapter.Item(
                    getItemLabel(key),
                    getItemValue(key, storedSettings),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onSettingClick(CameraSettingsFragment.this, v.getContext(), key);
                        }
                    }));
        }

        InfoAdapter.Item [] itemsArray = new InfoAdapter.Item[items.size()];
        items.toArray(itemsArray);
        return itemsArray;
    }

    /**
     * Maps each handled key to its string resource, and any key without a case falls back to its
     * enum name. getString needs the fragment to be attached to a context. The dialog's refresh
     * step finds rows by this label.
     */
    public final String getItemLabel(final CameraSettingType key) {
        switch (key) {
            case PHOTO_RESOLUTION:
                return getString(R.string.setting_photo_resolution);
            case VIDEO_RESOLUTION:
                return getString(R.string.setting_video_resolution);
            case VIDEO_FRAME_RATE:
                return getString(R.string.setting_video_frame_rate);
            case VIDEO_BIT_RATE:
                return getString(R.string.setting_video_bit_rate);
            case CAMCORDER_PROFILE:
                return getString(R.string.setting_camcorder_profile);
        }

        return key.name();
    }

    /**
     * Returns null, which becomes the row subtitle, when the store or the hardware is missing.
     * Otherwise it passes this camera's id, the key and the given stored settings to the store's
     * formatter.
     */
    public final String getItemValue(final CameraSettingType key, CameraSettingsStore storedSettings) {
        if ((settingsStore != null) && (cameraHardware != null)) {
            return settingsStore.formatValue(
                    cameraHardware.getCameraId(), key, storedSettings);
        }

        return null;
    }

    public final ListView findListView(final View view) {
        return view.findViewById(R.id.info_list);
    }

    /**
     * The adapter is kept in a field because showOptionDialog later edits its items and calls
     * notifyDataSetChanged. A failure while building items is logged and the list is left without
     * an adapter.
     */
    public void setUpList(final View view) {
        try {
            adapter = new InfoAdapter(view.getContext(), R.layout.info_list_item, buildItems(view.getContext()));
            ListView list = findListView(view);
            list.setAdapter(adapter);
            list.setClickable(true);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    InfoAdapter.Item item = getAdapter(CameraSettingsFragment.this)
                            .getItem(position);
                    // The listener receives the fragment's root view, not the tapped row.
                    item.listener.onClick(view);
                }
            });
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * The option adapter and dialog are built from requireActivity, which throws when the fragment
     * is detached. That exception, like any other thrown while building the dialog, is logged by
     * the outer catch.
     */
    @SuppressLint("NewApi")
    public final void showOptionDialog(final Context context, final CameraSettingType key) {
        try {
            String actionTitle = key.name();

            // Each option's title is its position as text, its subtitle is the display label, and
            // its extra is the value that gets stored. With showSubtitle false,
            // OptionItem.toString returns only the subtitle, so the dialog shows labels alone. For
            // example, an option with title "0", a resolution label and a JSON extra displays just
            // the label and saves the JSON.
            final List<OptionItem> items = new ArrayList<OptionItem>();
            // With no hardware, no dialog opens and only an error is logged.
            if (cameraHardware == null) {
                AppLog.error("CameraSettingsFragment :: updateKey :: cameraHardware is NULL!!!");
                return;
            }

            switch (key) {
                case PHOTO_RESOLUTION: {
                    // A missing format object or list leaves the items empty, and the dialog still
                    // opens with no choices.
                    if ((cameraHardware.getPhotoFormats() != null) &&
                            (cameraHardware.getPhotoFormats().photoResolutions != null)) {

                        int i = 0;
                        for (CameraFormats.Resolution r : cameraHardware.getPhotoFormats().photoResolutions) {
                            items.add(new OptionItem(
                                    String.valueOf(i), r.toLabelWithSuffix("MP"), r.toJsonStringCompact()));
                            i++;
                        }
                    }
                }
                break;

                case VIDEO_RESOLUTION: {
                    if ((cameraHardware.getVideoFormats() != null) &&
                            (cameraHardware.getVideoFormats().videoResolutions != null)) {

                        int i = 0;
                        for (CameraFormats.Resolution r : cameraHardware.getVideoFormats().videoResolutions) {
                            items.add(new OptionItem(
                                    String.valueOf(i), r.toLabelWithSuffix("MP"), r.toJsonStringCompact()));
                            i++;
                        }
                    }
                }
                break;

                case VIDEO_FRAME_RATE: {
                    if ((cameraHardware.getVideoFormats() != null) &&
                            (cameraHardware.getVideoFormats().videoFrameRates != null)) {

                        int i = 0;
                        for (CameraFormats.FrameRateRange r : cameraHardware.getVideoFormats().videoFrameRates) {
                            items.add(new OptionItem(
                                    String.valueOf(i), r.toString(), r.toJsonStringCompact()));
                            i++;
                        }
                    }
                }
                break;

                case VIDEO_BIT_RATE: {
                    if ((cameraHardware.getVideoFormats() != null) &&
                            (cameraHardware.getVideoFormats().videoBitRates != null)) {
                        int i = 0;
                        // Bit rates are stored as the integer's decimal text and parsed back with
                        // Integer.parseInt.
                        for (int b : cameraHardware.getVideoFormats().videoBitRates) {
                            items.add(new OptionItem(
                                    String.valueOf(i),
                                    CameraFormats.BitRateFormatter.formatBitRate(b),
                                    String.valueOf(b)));
                            i++;
                        }
                    }
                }
                break;

                case CAMCORDER_PROFILE: {
                    // Profiles are stored by quality number. Options are listed only when both the
                    // video formats and the profile list are non-null.
                    List<CamcorderProfile> profiles = cameraHardware.getCamcorderProfiles();

                    if ((cameraHardware.getVideoFormats() != null) && (profiles != null)) {
                        int i = 0;
                        for (CamcorderProfile p : profiles) {
                            items.add(new OptionItem(
                                    String.valueOf(i),
                                    CameraFormats.ProfileFormatter.describeVideoProfile(p),
                                    String.valueOf(p.quality)));
                            i++;
                        }
                    }
                }
                break;

                // Unknown keys are logged and no dialog opens.
                default:
                    AppLog.error("CameraSettingsFragment :: updateKey :: no setting for key: " + key.name());
                    return;
            }

            final ArrayAdapter<OptionItem>optionAdapter = new ArrayAdapter<OptionItem>(
                    requireActivity(), android.R.layout.simple_dropdown_item_1line, items);

            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(getItemLabel(key));

            // On a choice, the handler reloads the full stored settings, edits only this camera's
            // entry, and writes the whole set back.
            builder.setAdapter(optionAdapter, new DialogInterface.OnClickListener() {
                @SuppressLint("DefaultLocale")
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {
                        final CameraSettingsStore storedSettings = getSettingsStore(CameraSettingsFragment.this)
                                .getCameraSettings();
                        // Entries are keyed by camera id. A camera with no entry yet gets a fresh
                        // CameraSettings, and its id is set in either case.
                        CameraSettings cameraSettings = storedSettings.cameras.get(cameraHardware.getCameraId());
                        if (cameraSettings == null)
                            cameraSettings = new CameraSettings();
                        cameraSettings.cameraId = cameraHardware.getCameraId();
                        // which is the tapped position in optionAdapter, so the item's extra is
                        // the value built for that position above.
                        OptionItem selected = optionAdapter.getItem(which);
                        String value = selected.extra;

                        String.format("CameraSettingsFragment :: updateKey:[%s] :: selected: position:[%d], [%s], value:[%s]",
                                key.name(), which, selected.toString(), value);

                        switch (key) {
                            case PHOTO_RESOLUTION:
                                cameraSettings.photoSize = new CameraFormats.Resolution(value);
                                break;

                            case VIDEO_RESOLUTION:
                                cameraSettings.videoSize = new CameraFormats.Resolution(value);
                                break;

                            case VIDEO_FRAME_RATE:
                                cameraSettings.videoFrameRate = new CameraFormats.FrameRateRange(value);
                                break;

                            case VIDEO_BIT_RATE:
                                // A malformed number is logged and the previous bit rate is kept,
                                // but the entry is still saved below.
                                try {
                                    cameraSettings.videoBitRate = Integer.parseInt(value);
                                } catch (NumberFormatException e) {
                                    AppLog.logException(e, false);
                                }
                                break;

                            case CAMCORDER_PROFILE:
                                try {
                                    cameraSettings.videoProfile = Integer.parseInt(value);
                                } catch (NumberFormatException e) {
                                    AppLog.logException(e, false);
                                }
                                break;

                            // Returns without saving.
                            default:
                                AppLog.error("CameraSettingsFragment :: updateKey :: no setting for key: " + key.name());
                                return;
                        }

                        try {
                            storedSettings.cameras.put(cameraHardware.getCameraId(), cameraSettings);
                            settingsStore.saveCameraSettings(storedSettings);

                            // Updates the subtitle of every row whose title matches this key's
                            // label, ignoring case, then redraws the list. Other rows keep their
                            // old text until the list is rebuilt.
                            final int n = adapter.getCount();
                            for (int i = 0; i < n; i++) {
                                InfoAdapter.Item item = adapter.getItem(i);
                                if (item.title.equalsIgnoreCase(getItemLabel(key)))
                                    item.subtitle = getItemValue(key, storedSettings);
                            }
                            adapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            AppLog.logException(e, false);
                        }
                    } catch (Exception e) {
                        AppLog.logException(e, false);
                    }
                }
            });


            // Cancel, back and an outside touch all dismiss the dialog without changing anything.
            builder.setCancelable(true);
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // do nothing
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    /**
     * These static methods only forward to instance members, with the fragment passed explicitly.
     */
    public static String getItemTitle(CameraSettingsFragment parent, CameraSettingType key) {
        return parent.getItemLabel(key);
    }

    public static String getItemSummary(CameraSettingsFragment parent, CameraSettingType key,
            CameraSettingsStore storedSettings) {
        return parent.getItemValue(key, storedSettings);
    }

    public static InfoAdapter getAdapter(CameraSettingsFragment parent) {
        return parent.adapter;
    }

    public static void onSettingClick(CameraSettingsFragment parent, Context c, CameraSettingType key) {
        parent.showOptionDialog(c, key);
    }

    public static ZypeSettings getSettingsStore(CameraSettingsFragment parent) {
        return parent.settingsStore;
    }

    public static CameraApiBase getCameraHardware(CameraSettingsFragment parent) {
        return parent.cameraHardware;
    }
}
