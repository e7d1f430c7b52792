/*
 * Turns a Guideline's shots into an ordered list of GuidelineProgress sections, one per fixed
 * category key. Each shot goes to the section whose type equals its category: videos into
 * additionalItems, other shots into items. Sections left with neither are dropped. The constructor
 * also appends exterior and interior 360 items to the passed Guideline's own list according to
 * server settings. Unless skipExtras is set, it adds an additional_images section pre-filled with
 * placeholder items.
 */
package com.melrebex.ui.shotlist;

import android.content.Context;

import app.config.ConfigurationManager;
import app.config.ServerConfig;

import app.guideline.Guideline;
import app.guideline.GuidelineItem;
import app.guideline.GuidelineProgress;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ShotlistSections {

    public Context context;

    public boolean skipExtras = false;

    public String sessionPath;

    public int shotlistId;

    public String shotlistName;

    public ShotlistSections(Guideline shotlist, String path, Context context, boolean skipExtras) {
        this.shotlistName = shotlist.jsonFilePath;
        this.shotlistId = shotlist.id;
        this.sessionPath = path;
        this.context = context;
        this.skipExtras = skipExtras;

        // shots is the same list object as shotlist.items. The 360 items appended below are
        // therefore included in the category loop, and the caller's Guideline is changed.
        final ArrayList<GuidelineItem> shots = shotlist.items;

        // Insertion order is kept by LinkedHashMap, so sections appear in exactly this order.
        LinkedHashMap<String, String> categoryMap = new LinkedHashMap<>();
        categoryMap.put("video", context.getString(ConfigurationRecord.StringRes.video));
        categoryMap.put("images", context.getString(ConfigurationRecord.StringRes.images));
        categoryMap.put("front", context.getString(ConfigurationRecord.StringRes.front));
        categoryMap.put("rear", context.getString(ConfigurationRecord.StringRes.rear));
        categoryMap.put("passenger_side", context.getString(ConfigurationRecord.StringRes.passengerSide));
        categoryMap.put("drivers_side", context.getString(ConfigurationRecord.StringRes.driversSide));
        categoryMap.put("internal", context.getString(ConfigurationRecord.StringRes.internal));
        categoryMap.put("additional_images", context.getString(ConfigurationRecord.StringRes.additionalImages));
        categoryMap.put("exterior360", context.getString(ConfigurationRecord.StringRes.exterior360));
        categoryMap.put("interior360", context.getString(ConfigurationRecord.StringRes.interior360));

        sections = new ArrayList<>();

        for (Map.Entry<String, String> entry : categoryMap.entrySet()) {
            GuidelineProgress section = new GuidelineProgress();

            boolean isAdditional = (entry.getKey().equals("additional_images"));

            // The built section already holds placeholder items, so it survives the empty-section
            // removal below. With skipExtras, a plain section is used instead, and it is kept only
            // if some shot has that category.
            if (isAdditional && !skipExtras) {
                section = buildAdditionalImagesSection(shotlist);
            } else {
                section.name = entry.getValue();
                section.type = entry.getKey();
            }

            sections.add(section);
        }

        ConfigurationManager configManager = new ConfigurationManager(context);
        ServerConfig serverConfig = configManager.getGeneralSettings();

        if (serverConfig.exterior360Active == 1 && !skipExtras) {
            GuidelineItem exteriorItem = GuidelineItem.createExterior360();
            if (shotlist.forceE360) {
                exteriorItem.isOptional = false;
            }
            // This appends to the caller's Guideline. Constructing again from the same Guideline
            // appends another item.
            shotlist.items.add(exteriorItem);
        }

        if (serverConfig.interior360Active && !skipExtras) {
            GuidelineItem interiorItem = GuidelineItem.createInterior360();
            if (shotlist.forceI360) {
                interiorItem.isOptional = false;
            }
            shotlist.items.add(interiorItem);
        }

        Iterator<GuidelineProgress> it = sections.iterator();
        while (it.hasNext()) {
            GuidelineProgress section = it.next();

            // Unless forced, the 360 sections start as complete, which makes SectionAdapter show
            // them as not required.
            if (section.type.equals("exterior360") && !shotlist.forceE360) {
                section.complete = true;
            }

            if (section.type.equals("interior360") && !shotlist.forceI360) {
                section.complete = true;
            }

            for (GuidelineItem shot : shots) {
                if (section.type.equals(shot.category)) {
                    if (shot.isVideo) {
                        section.additionalItems.add(shot);
                    } else {
                        section.items.add(shot);
                    }
                }
            }

            if (section.items.size() == 0 && section.additionalItems.size() == 0) {
                // Removal goes through the iterator, because removing from the list during
                // iteration would throw ConcurrentModificationException.
                it.remove();
            }
        }
    }

    /**
     * Builds the additional_images section from minPhotoCount. A value of 3 adds three items at
     * offsets 0 to 2 and leaves the section incomplete. A value of 1 adds a single item, also
     * incomplete. A value of 0 adds one item and marks the section complete.
     */
    public final GuidelineProgress buildAdditionalImagesSection(Guideline shotlist) {
        GuidelineProgress section = new GuidelineProgress();

        section.name = context.getString(ConfigurationRecord.StringRes.additionalImages);
        section.type = "additional_images";

        String filterId = context.getString(ConfigurationRecord.StringRes.additionalImageFilter);
        boolean complete = false;

        if (shotlist.minPhotoCount > 1) {
            for (int i = 0; i < shotlist.minPhotoCount; i++) {
                section.addItemAtOffset(i, shotlist.aspectRatio, filterId);
            }
        } else {
            section.addItem(shotlist.aspectRatio, filterId);
        }

        if (shotlist.minPhotoCount == 0) {
            complete = true;
        }

        section.complete = complete;

        return section;

    }

    /**
     * Filled by the constructor in category order, after empty sections have been removed.
     */
    public ArrayList<GuidelineProgress> sections;

    public Map<String, ArrayList<GuidelineItem>> shotsByKind;
}
