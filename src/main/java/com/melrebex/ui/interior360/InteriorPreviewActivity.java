/*
 * Shows a stored 360° panorama in a GL viewer and, when the hotspot setting is 1, lets the user
 * pin entries from a list of hotspot definitions onto it as markers, each with an optional
 * thumbnail photo. onCreate loads definitions from hotspots.json in the session folder, or from a
 * "hotspots" intent extra when none are stored, builds the side list, and then routePhoto hands
 * the decoded image and the loaded markers to the viewer. Tapping or adding a marker opens
 * showHotspotEditor, which binds the spinner, thumbnail and confirm controls to that marker.
 * Confirming links a definition to the marker through its markerId, and saveHotspots writes the
 * list back and renames thumbnails. The lists hotspots and photoHotspots, pendingPhotoPath and
 * basePath are shared by all of these steps.
 */
package com.melrebex.ui.interior360;

import app.config.ConfigurationManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.imaging.FrameResult;
import model.Hotspot;
import model.HotspotMarker;
import app.util.FileRemover;
import app.util.FileUtils;
import viewer.PhotoHotspot;

import com.theta360.sample.v2.glview.GLPhotoView;
import com.melrebex.diagnostics.AppLog;

import com.melrebex.system.tools.ZypeApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteriorPreviewActivity extends BaseActivity {
    /**
     * Frame the viewer uses as its texture, built by routePhoto from the decoded panorama file;
     * null until routePhoto runs.
     */
    public FrameResult panorama = null;

    public GLPhotoView photoView;
    public View loadingView;
    public static final int REQUEST_PREVIEW_EXTRA = 75648;

    public View editPanel;
    public ImageButton addHotspotButton;
    public ImageButton doneButton;
    public Button pickThumbnailButton;
    public ArrayAdapter<Hotspot> hotspotAdapter;

    public static final int REQUEST_PANORAMA_PICK = 756489;

    /**
     * onActivityResult acts only on this request code and only when the picker returns RESULT_OK.
     */
    public static final int REQUEST_THUMBNAIL_PICKER = 756487;
    public ImageView thumbnailView;
    /**
     * All hotspot definitions. A definition is placed when its markerId equals a viewer marker id;
     * -1 means it is not on any marker and can be offered in the editor spinner.
     */
    public ArrayList<Hotspot> hotspots;
    public final Hotspot newHotspot = new Hotspot();

    /**
     * One marker per entry read by loadHotspots, handed to the viewer by routePhoto only when the
     * list is non-empty.
     */
    public List<PhotoHotspot> photoHotspots = new java.util.ArrayList<>();
    public List<HotspotMarker> markers = new java.util.ArrayList<>();
    /**
     * Session folder from the application object; the panorama, hotspots.json and every thumbnail
     * path are built under it.
     */
    public String basePath;
    /**
     * Thumbnail file picked or copied during the current edit, or null when there is none. Confirm
     * renames it by stripping "_temp", cancelling deletes it, and a successful deletePhoto sets it
     * back to null.
     */
    public String pendingPhotoPath;
    public Spinner hotspotSpinner;
    public TextView descriptionView;
    public Button saveButton;
    public ImageButton confirmButton;
    public Button replaceButton;
    public ImageButton editToggleButton;
    public ListView hotspotList;
    public ImageButton removeThumbnailButton;
    /**
     * Any value other than 1 shows the panorama without markers or the tap and add listeners.
     */
    public int previewMode = 0; // 1: hotspot editing enabled
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.interior_preview);
        // Must be set before loadHotspots, which builds the hotspots.json path from it.
        basePath = ((ZypeApplication)getApplication()).getSessionFolder();
        hotspots = new ArrayList<>();
        ConfigurationManager configurationManager
                = new ConfigurationManager(InteriorPreviewActivity.this);
        // Read before the fallback below, which takes hotspots from the intent only in mode 1.
        previewMode = configurationManager.getGeneralSettings().i360Hotspots;
        // Fills hotspots and photoHotspots from disk, so the intent extra is used only when the
        // stored file gave nothing.
        loadHotspots();
        if (previewMode == 1 && hotspots.isEmpty()) {
            Bundle extras = getIntent().getExtras();
            if (extras != null && extras.containsKey("hotspots")) {
                try {
                    String jsonString = extras.getString("hotspots");
                    JSONArray jsonArray = new JSONArray(jsonString);
                    // Each array element is read as a string and parsed by the Hotspot string
                    // constructor. A JSONException ends the loop at that element and keeps the
                    // hotspots already added.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String hotspotJson = jsonArray.getString(i);
                        Hotspot hotspot = new Hotspot(hotspotJson);
                        hotspots.add(hotspot);
                    }
                } catch (JSONException e) {
                    AppLog.logException(e, false);
                }
            }
        }
        // The hotspot panel and its buttons are set up only when there is at least one hotspot.
        // Otherwise editPanel, doneButton, addHotspotButton and hotspotAdapter stay null; the back
        // button and the opening of the editor check for that.
        if (!hotspots.isEmpty()) {
            editPanel = findViewById(AppResources.IdRes.hotspot_panel);
            editPanel.setVisibility(View.VISIBLE);
            hotspotList = findViewById(AppResources.IdRes.hotspot_list);
            ArrayList<String> data = new ArrayList<>();
            for (Hotspot hotspot : hotspots) {
                data.add(hotspot.title);
            }
            // The adapter is given the hotspots list, so later notifyDataSetChanged calls after
            // markerId changes redraw the rows from it.
            hotspotAdapter = new ImageTextAdapter(this, AppResources.LayoutIds.hotspot_list_item, hotspots);
            hotspotList.setAdapter(hotspotAdapter);
            addHotspotButton = findViewById(AppResources.IdRes.show_hotspots_button);
            doneButton = findViewById(AppResources.IdRes.hide_hotspots_button);
            // The panel starts open, so the done button is shown to close it.
            doneButton.setVisibility(View.VISIBLE);
            // The two buttons swap with each other: add opens the panel and shows done, and done
            // closes it and shows add again.
            addHotspotButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addHotspotButton.setVisibility(View.GONE);
                    doneButton.setVisibility(View.VISIBLE);
                    editPanel.setVisibility(View.VISIBLE);
                }
            });
            doneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addHotspotButton.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.GONE);
                    editPanel.setVisibility(View.GONE);
                }
            });
        }

        loadingView = findViewById(AppResources.IdRes.loading_view);

        replaceButton = findViewById(AppResources.IdRes.replace_button);
        editToggleButton = findViewById(AppResources.IdRes.edit_toggle_button);
        confirmButton = findViewById(AppResources.IdRes.confirm_button);
        pickThumbnailButton = findViewById(AppResources.IdRes.pick_thumbnail_button);
        hotspotSpinner = findViewById(AppResources.IdRes.hotspot_spinner);
        descriptionView = findViewById(AppResources.IdRes.description_view);
        thumbnailView = findViewById(AppResources.IdRes.thumbnail_view);
        removeThumbnailButton = findViewById(AppResources.IdRes.remove_thumbnail_button);

        photoView = findViewById(AppResources.IdRes.photo_view);

        // The panorama is the capture activity's fixed file name inside the session folder.
        String photoPath = String.format("%s/%s", basePath, InteriorCaptureActivity.PHOTO_FILE_NAME);
        saveButton = findViewById(AppResources.IdRes.save_button);
        // Runs last because it needs photoView and previewMode from above, and its editor
        // callbacks use the views bound here.
        routePhoto(photoPath);
    }

    /**
     * A missing file leaves both lists unchanged, and null content returns early. A JSONException
     * is logged and stops the loop, keeping earlier entries. Each entry gives one Hotspot and one
     * viewer marker at the same pitch and yaw.
     */
    public final void loadHotspots() {
        String hotSpotInfoPath = String.format(Locale.ENGLISH, "%s/%s", basePath, "hotspots.json");
        File hotSpotInfo = new File(hotSpotInfoPath);
        if (hotSpotInfo.exists()) {
            try {
                String content = FileUtils.readFile(hotSpotInfo, true);
                if (content == null) return;
                JSONArray mHotSpotsInfo = new JSONArray(content);
                for (int i = 0; i < mHotSpotsInfo.length(); i++) {
                    JSONObject hotspot = (JSONObject) mHotSpotsInfo.get(i);
                    Hotspot mHotspot = new Hotspot(hotspot, basePath);
                    PhotoHotspot photoHotspot = new PhotoHotspot(mHotspot.pitch, mHotspot.yaw);
                    // The thumbnail name for a loaded hotspot is keyed by its hotspot id, the name
                    // saveHotspots renames to and clearHotspotFiles removes.
                    photoHotspot.photoFileName = String.format(Locale.ENGLISH,
                            "%s%s%s",
                            "i360hotspot_",
                            Integer.toString(mHotspot.id),
                            ".jpg");

                    photoHotspot.title = mHotspot.title;
                    photoHotspot.description = mHotspot.info; //For "Hotspot Description"
                    // Linking the definition to the new marker's id makes every loaded hotspot
                    // count as placed.
                    mHotspot.markerId = photoHotspot.id;

                    hotspots.add(mHotspot);
                    photoHotspots.add(photoHotspot);
                }
            } catch (JSONException e) {
                AppLog.logException(e, false);
            }
        }
    }

    /**
     * Builds one JSON object per hotspot, renames its thumbnail from the marker-id name to the
     * hotspot-id name, writes the array, and then closes the activity whether or not anything was
     * written.
     */
    public final void saveHotspots() {
        JSONArray spots = new JSONArray();
        for (Hotspot hotspot : hotspots) {
            try {
                JSONObject hotspotJSON = new JSONObject();
                // The id is stored as a string, not a number.
                hotspotJSON.put("hotspotId", Integer.toString(hotspot.id));
                hotspotJSON.put("yaw", hotspot.getYaw());
                hotspotJSON.put("title", hotspot.title);
                hotspotJSON.put("info", hotspot.info);
                hotspotJSON.put("pitch", hotspot.pitch);
                hotspotJSON.put("internalName", hotspot.internalName);
                spots.put(hotspotJSON);
                File assignedFile = new File(String.format(Locale.ENGLISH,
                        "%s/%s%s%s",
                        basePath,
                        "i360hotspot_",
                        Long.toString(hotspot.getMarkerId()),
                        ".jpg"));
                // The old and new file names differ only in the id part: the file is written under
                // the marker id and renamed to the hotspot id here. A marker id of 7 and hotspot
                // id 3 turn "i360hotspot_7.jpg" into "i360hotspot_3.jpg". Only the file name is
                // rebuilt; the folder stays as it is.
                String newPath = new File(assignedFile.getParentFile(), "i360hotspot_" + hotspot.id + ".jpg").getAbsolutePath();
                File newFile = new File(newPath);
                // The rename happens only when no file with the target name exists yet, so an
                // existing id-named thumbnail is kept. A checksum file is created only after a
                // successful rename.
                if (!newFile.exists() && assignedFile.renameTo(newFile)) {
                    new FileRemover(newFile).createChecksumFile();
                }
            } catch (JSONException e) {
                AppLog.logException(e, false);
            }
        }

        // With no entries, an existing hotspots.json is left as it is and the activity still
        // finishes below.
        if (spots.length() > 0) {
            String hotSpotInfoPath = String.format(Locale.ENGLISH, "%s/%s", basePath, "hotspots.json");
            File hotSpotInfo = new File(hotSpotInfoPath);
            if (hotSpotInfo.exists()) {
                // The old file is removed first, then the whole array is written with four-space
                // indentation.
                hotSpotInfo.delete();
            }
            try {
                FileUtils.writeFile(hotSpotInfo, spots.toString(4), true);
            } catch (JSONException e) {
                AppLog.logException(e, false);
            }
        }
        finish();
    }

    /**
     * Creates the missing parent folders and an empty destination, then transfers the whole source
     * through file channels; opening the output stream truncates any existing destination. A
     * missing source throws before the try, and any IOException goes to the caller.
     */
    public static void copyFile(File sourceFile, File destFile) throws IOException {
        if (!destFile.exists()) {
            new File(destFile.getParent()).mkdirs();
            destFile.createNewFile();
        }

        FileChannel source = new FileInputStream(sourceFile).getChannel();
        FileChannel destination = new FileOutputStream(destFile).getChannel();

        try {
            long size = source.size();
            source.transferTo(0, size, destination);
        } finally {
            if (source != null) {
                source.close();
            }
            if (destination != null) {
                destination.close();
            }
        }
    }

    private void routePhoto(String photoPath) {
        // decodeFile returns null for a missing or undecodable file, and that null bitmap is still
        // wrapped and passed to the viewer.
        Bitmap result = BitmapFactory.decodeFile(photoPath);
        panorama = new FrameResult(result, 0.0, 0.0, 0.0);

        // When the layout has no photo view, the texture and all hotspot setup are skipped.
        GLPhotoView photoView = this.photoView;
        if (photoView != null) {
            photoView.setTexture(panorama);
            // Tapping an existing marker opens the editor with copyPhoto true, working on a copy
            // of its thumbnail; a newly added marker opens with false.
            if (previewMode == 1) {
                Bitmap iconBitmap = BitmapFactory.decodeResource(getResources(),
                        AppResources.DrawableIds.hotspot_icon);
                photoView.setHotspotIcon(iconBitmap);
                photoView.setOnHotspotTapListener(new PhotoHotspot.HotspotTapListener() {
                    @Override
                    public void onHotspotTapped(PhotoHotspot hotspot) {
                        showHotspotEditor(hotspot, true);
                    }
                });
                photoView.setOnHotspotAddListener(new PhotoHotspot.HotspotAddListener() {
                    @Override
                    public void onHotspotAdded(PhotoHotspot hotspot) {
                        showHotspotEditor(hotspot, false);
                    }
                });
                if (!photoHotspots.isEmpty()) {
                    photoView.setHotspots(photoHotspots);
                }
            }
        }
    }

    /**
     * Starts the picker by class name, flags hotspot mode and passes the marker id; the chosen
     * path comes back in onActivityResult under REQUEST_THUMBNAIL_PICKER.
     */
    public final void launchThumbnailPicker(long hotspotId) {
        Intent intent = new Intent();
        intent.setClassName(this, "com.melrebex.ui.activity.CitNowThumbnailPickerActivity");
        intent.putExtra("isHotspot", true);
        intent.putExtra("hotspotId", hotspotId);
        startActivityForResult(intent, REQUEST_THUMBNAIL_PICKER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_THUMBNAIL_PICKER && resultCode == RESULT_OK) {
            // The returned path becomes the pending thumbnail, and the remove button is rebound to
            // delete exactly this file.
            final String photoPath = data.getStringExtra("hotspot_photo_path");
            pendingPhotoPath = photoPath;
            showThumbnail(photoPath);
            removeThumbnailButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deletePhoto(photoPath);
                }
            });
            // Confirm is enabled only with a photo and a spinner position above 0, because
            // position 0 is the "Title" placeholder entry. A null path from the picker takes the
            // disabled branch.
            if (pendingPhotoPath != null && hotspotSpinner.getSelectedItemPosition() > 0) {
                confirmButton.setEnabled(true);
                confirmButton.setImageDrawable(getDrawable(AppResources.DrawableIds.confirm_enabled));
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setImageDrawable(getDrawable(AppResources.DrawableIds.confirm_disabled));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open hotspot panel; only a second back press offers to delete
        // everything. Without a panel, back goes straight to the delete dialog.
        if (editPanel != null && editPanel.getVisibility() == View.VISIBLE) {
            editPanel.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            addHotspotButton.setVisibility(View.VISIBLE);
        } else showDeleteAllDialog();
    }

    /**
     * Removes the files named by the hotspot id, matching the names saveHotspots renames to, and
     * then removes the stored hotspot list.
     */
    public final void clearHotspotFiles() {
        // Runs for every hotspot in the list, placed or not; files that do not exist are skipped.
        for (Hotspot hotspot : hotspots) {
            File thumb = new File(String.format(Locale.ENGLISH,
                    "%s/%s%s%s",
                    basePath,
                    "i360hotspot_",
                    Integer.toString(hotspot.id),
                    ".jpg"));
            if (thumb.exists())
                thumb.delete();
        }
        String hotSpotInfoPath = String.format(Locale.ENGLISH, "%s/%s", basePath, "hotspots.json");
        File hotSpotInfo = new File(hotSpotInfoPath);
        if (hotSpotInfo.exists()) {
            hotSpotInfo.delete();
        }
    }

    /**
     * OK clears the files and closes the activity. Cancel, or a touch outside the cancelable
     * dialog, only dismisses it.
     */
    public void showDeleteAllDialog() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setCancelable(true)
                .setMessage("This will delete all hotspots")
                .setNegativeButton(AppResources.StringIds.cancel, null)
                .setPositiveButton(AppResources.StringIds.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    // If clearing throws, the exception is logged and finish is
                                    // not reached, so the activity stays open.
                                    clearHotspotFiles();
                                    finish();
                                } catch (Exception ex) {
                                    AppLog.logException(ex, false);
                                }
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Unlinks every definition whose markerId equals this marker's id, setting it unassigned with
     * markerId -1 so it is offered again in spinner lists, then removes the marker itself.
     */
    public final void removeHotspot(PhotoHotspot hotspot) {
        for (Hotspot eHotspot : hotspots) {
            if (eHotspot.getMarkerId() == hotspot.getId()) {
                eHotspot.setAssigned(false);
                eHotspot.setMarkerId(-1);
            }
        }
        hotspot.remove();
    }

    /**
     * removeOnConfirm decides whether the marker is removed too. Either way, confirming discards
     * the pending thumbnail, redraws the viewer, hides save and shows the add button again.
     */
    public void showCancelEditDialog(final PhotoHotspot hotspot, final boolean removeOnConfirm) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setCancelable(true)
                .setMessage("This will cancel current progress in editing hotspot")
                .setNegativeButton(AppResources.StringIds.cancel, null)
                .setPositiveButton(AppResources.StringIds.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                try {
                                    if (removeOnConfirm) removeHotspot(hotspot);
                                    if (pendingPhotoPath != null) {
                                        deletePhoto(pendingPhotoPath);
                                        pendingPhotoPath = null;
                                    }
                                    refreshPhotoView();
                                    saveButton.setVisibility(View.GONE);
                                    hotspotAdapter.notifyDataSetChanged();
                                    addHotspotButton.setVisibility(View.VISIBLE);
                                } catch (Exception ex) {
                                    AppLog.logException(ex, false);
                                }
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    /**
     * Only when the file existed and was deleted does the UI go back to the picker button and
     * disable confirm. Otherwise nothing changes, including pendingPhotoPath.
     */
    public final void deletePhoto(String photoPath) {
        if (photoPath != null) {
            File photo = new File(photoPath);
            if (photo.exists() && photo.delete()) {
                thumbnailView.setVisibility(View.GONE);
                removeThumbnailButton.setVisibility(View.GONE);
                pickThumbnailButton.setVisibility(View.VISIBLE);
                pendingPhotoPath = null;
                confirmButton.setEnabled(false);
                confirmButton.setImageDrawable(getDrawable(AppResources.DrawableIds.confirm_disabled));
            }
        }
    }

    /**
     * Posted to the UI thread so it can be called from the viewer callbacks; it redraws the
     * markers and hides the loading overlay the editor shows.
     */
    public final void refreshPhotoView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                photoView.refresh();
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds the editor for one marker on the UI thread: it resets the working state, hides the
     * side panel, shows the loading overlay and rebinds every editor control to this marker, so
     * each call replaces the listeners set by the one before.
     */
    public final void showHotspotEditor(final PhotoHotspot hotspot, final boolean copyPhoto) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                newHotspot.reset();
                // This marker object is updated only by the spinner selection below.
                final HotspotMarker marker = new HotspotMarker(hotspot.getId());
                if (copyPhoto) {
                    // Edit a temporary copy of the thumbnail until the change is confirmed
                    String src = String.format("%s/%s", basePath, hotspot.getPhotoFileName());
                    // Derives the temp path by replacing the id digits in the file name only; the
                    // folder stays as it is. Example: id 12 gives "i360hotspot_12.jpg" ->
                    // "i360hotspot_12_temp.jpg".
                    pendingPhotoPath = String.format("%s/%s", basePath, hotspot.getPhotoFileName().replaceAll(Long.toString(hotspot.getId()), hotspot.getId() + "_temp"));
                    try {
                        // A failed copy deletes any partial temp file and clears the pending path,
                        // so the editor shows the original thumbnail instead.
                        copyFile(new File(src), new File(pendingPhotoPath));
                    } catch (IOException e) {
                        AppLog.logException(e, false);
                        new File(pendingPhotoPath).delete();
                        pendingPhotoPath = null;
                    }
                    replaceButton.setVisibility(View.VISIBLE);
                } else replaceButton.setVisibility(View.INVISIBLE);

                photoView.holdTouch();
                if (editPanel != null) editPanel.setVisibility(View.GONE);
                if (addHotspotButton != null) addHotspotButton.setVisibility(View.GONE);
                if (doneButton != null) doneButton.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);

                // The spinner offers a placeholder at index 0, then the hotspots that are either
                // unplaced or already on this marker, so one definition sits on at most one
                // marker. Example: A at -1, B at 5 and C at 9, editing marker 5, gives the list
                // placeholder, A, B.
                final ArrayList<Hotspot> list = new ArrayList<>();
                list.add(new Hotspot("Title", "Description"));
                for (Hotspot mHotspot : hotspots) {
                    if (mHotspot.getMarkerId() == -1 ||
                            mHotspot.getMarkerId() == hotspot.getId())
                        list.add(mHotspot);
                }

                TwoLineAdapter spinnerAdapter = new TwoLineAdapter(InteriorPreviewActivity.this, AppResources.LayoutIds.hotspot_spinner_item, list);
                saveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Writes the list and finishes the activity.
                        saveHotspots();
                        addHotspotButton.setVisibility(View.VISIBLE);
                    }
                });
                replaceButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showCancelEditDialog(hotspot, true);
                    }
                });
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm first clears any definition already linked to this marker, then
                        // links the selected one and copies the marker's yaw and pitch into it,
                        // keeping one definition per marker.
                        hotspot.setDescription(((Hotspot) hotspotSpinner.getSelectedItem()).info);
                        for (Hotspot mHotspot : hotspots) {
                            if (mHotspot.getMarkerId() == hotspot.getId())
                                mHotspot.setMarkerId(-1);
                        }
                        Hotspot selection = (Hotspot) hotspotSpinner.getSelectedItem();
                        selection.setMarkerId(hotspot.getId());

                        selection.yaw = hotspot.yaw;
                        selection.pitch = hotspot.pitch;

                        if (pendingPhotoPath != null) {
                            // Strips the temp suffix to get the final name, for example
                            // "i360hotspot_12_temp.jpg" becomes "i360hotspot_12.jpg", and the
                            // marker then points at that file name.
                            final String newPath = pendingPhotoPath.replaceAll("_temp", "");
                            FileUtils.renameFile(new File(pendingPhotoPath), new File(newPath));
                            hotspot.setPhotoFileName(new File(newPath).getName());
                        }

                        refreshPhotoView();
                        // When no definition has a markerId of -1 or less, the panel reopens with
                        // the save button; otherwise the add button is shown so more markers can
                        // be placed.
                        boolean isAllAssigned = true;
                        for (Hotspot allHotspots : hotspots) {
                            if (allHotspots.markerId <= -1) isAllAssigned = false;
                        }
                        if (isAllAssigned) {
                            editPanel.setVisibility(View.VISIBLE);
                            saveButton.setVisibility(View.VISIBLE);
                            addHotspotButton.setVisibility(View.GONE);
                            doneButton.setVisibility(View.VISIBLE);
                        } else addHotspotButton.setVisibility(View.VISIBLE);
                        hotspotAdapter.notifyDataSetChanged();
                        pendingPhotoPath = null;
                    }
                });
                hotspotSpinner.setAdapter(spinnerAdapter);

                // Preselects the entry already linked to this marker; for a new marker nothing
                // matches and the spinner stays on the placeholder.
                for (Hotspot sources : list) {
                    if (sources.getMarkerId() == hotspot.getId()) {
                        hotspotSpinner.setSelection(list.indexOf(sources));
                    }
                }
                if (copyPhoto) replaceButton.setVisibility(View.VISIBLE);

                // A selection updates the marker's title and description at once, before confirm.
                // Confirm is enabled at a position above 0 when the chosen definition is already
                // placed or a photo is pending.
                hotspotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        final Hotspot selected = list.get(position);
                        hotspot.setTitle(selected.title);
                        hotspot.setDescription(selected.info);
                        if ((selected.getMarkerId() > -1 || pendingPhotoPath != null) && position > 0) {
                            confirmButton.setEnabled(true);
                            confirmButton.setImageDrawable(getDrawable(AppResources.DrawableIds.confirm_enabled));
                        } else {
                            confirmButton.setEnabled(false);
                            confirmButton.setImageDrawable(getDrawable(AppResources.DrawableIds.confirm_disabled));
                        }
                        descriptionView.setText(selected.info);
                        marker.setHotspotId(selected.id);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                editToggleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // For a new marker (copyPhoto false) cancelling removes it; for an
                        // existing marker it only discards the edits.
                        showCancelEditDialog(hotspot, !copyPhoto);
                    }
                });
                if (hotspot.getDescription() != null) {
                    descriptionView.setText(hotspot.getDescription());
                }
                pickThumbnailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launchThumbnailPicker(hotspot.getId());
                    }
                });
                removeThumbnailButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes the pending photo if there is one, otherwise the marker's saved
                        // thumbnail file in the session folder.
                        if (pendingPhotoPath != null) deletePhoto(pendingPhotoPath);
                        else deletePhoto(String.format("%s/%s", basePath, hotspot.getPhotoFileName()));
                    }
                });
                // Shows the marker's current thumbnail from the session folder; with no file name,
                // the picker button is shown instead.
                if (hotspot.getPhotoFileName() != null) {
                    thumbnailView.setVisibility(View.VISIBLE);
                    removeThumbnailButton.setVisibility(View.VISIBLE);
                    pickThumbnailButton.setVisibility(View.GONE);
                    final Bitmap imageBitmap = BitmapFactory.decodeFile(String.format("%s/%s", basePath, hotspot.getPhotoFileName()));
                    thumbnailView.setImageBitmap(imageBitmap);
                } else {
                    thumbnailView.setVisibility(View.GONE);
                    removeThumbnailButton.setVisibility(View.GONE);
                    pickThumbnailButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Swaps the picker button for the image and its remove button, then decodes the file; a null
     * bitmap from an unreadable file leaves the image view empty.
     */
    public final void showThumbnail(String photoPath) {

        pickThumbnailButton.setVisibility(View.GONE);
        thumbnailView.setVisibility(View.VISIBLE);
        removeThumbnailButton.setVisibility(View.VISIBLE);

        final Bitmap imageBitmap = BitmapFactory.decodeFile(photoPath);
        thumbnailView.setImageBitmap(imageBitmap);
    }
}
