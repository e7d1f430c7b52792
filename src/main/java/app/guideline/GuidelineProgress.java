package app.guideline;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * The model class that defines specifics about where the user is in completing the guideline.
 * This class is provided the GuidelineItems and the items are used to help report about the
 * progress that the user has completed in finishing the guideline
 */
public class GuidelineProgress {

    /**
     * Sentinel id meant to be distinct from any real item id.
     */
    public static final int INVALID_ID = -4567;

    public boolean hasPhotos = false;
    public boolean hasVideo = false;
    public boolean complete = false;
    public String name = "";
    public ArrayList<GuidelineItem> items = new ArrayList<>();
    public ArrayList<GuidelineItem> additionalItems = new ArrayList<>();
    public String type;

    /**
     * Adds an item to the progress struct
     */
    public void addItem(double aspectRatio, String instructions) {
        // The id comes from the clock, so two calls in the same millisecond give equal ids.
        int itemId = currentTimeId();
        GuidelineItem item = new GuidelineItem(itemId, aspectRatio, instructions);
        items.add(item);
    }

    /**
     * Add an item to the progress struct
     */
    public void addItemAtOffset(int itemModifier, double aspectRatio, String instructions) {
        // The offset keeps ids distinct when several items are added within the same millisecond.
        int itemId = currentTimeId() + itemModifier;
        GuidelineItem item = new GuidelineItem(itemId, aspectRatio, instructions);
        items.add(item);
    }

    /**
     * Adds an item to the progress struct but from a guideline item
     */
    public void addAdditionalItem(GuidelineItem item) {
        // Copied through JSON so the new item shares no mutable state with the source item.
        GuidelineItem additionalItem = new GuidelineItem(item.toJson());
        additionalItem.photoPath = null;
        additionalItem.itemIndex = item.itemIndex;
        additionalItem.thumbnailPath = null;
        // Each copy is the next repeat of the same item; equals treats id plus repeat id as the
        // key.
        additionalItem.segmentRepeatId += 1;
        // Judged on the source's repeat id: with minimum 2, copying repeat 1 yields a required
        // repeat 2, and copying repeat 2 yields an optional repeat 3.
        additionalItem.isOptional = item.segmentRepeatId >= item.minCountValue;
        additionalItems.add(additionalItem);
    }

    /**
     * Counts items that are missing an associated photo
     */
    public int countItemsWithoutPhoto() {
        int count = 0;
        for (GuidelineItem item : items) {
            if (item.photoPath == null) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts items that may or may not be associated with a photo, just the total
     */
    public int totalItemCount() {
        return items.size() + additionalItems.size();
    }

    /**
     * Returns the current time in milliseconds, truncated to an int
     */
    public int currentTimeId() {
        // The cast keeps only the low 32 bits, so the value wraps and can be negative.
        return (int) System.currentTimeMillis();
    }

    /**
     * Counts the number of required photos, considers each of the repeatables that may have more values than needed
     * but were required for data collection
     */
    public int countRequiredPhotos() {
        int photoCount = 0;
        if (items.size() > 0) {
            for (GuidelineItem item : items) {
                if (item.photoPath != null) {
                    ++photoCount;
                }
            }
        }
        // We need to consider each item that is repeated in the required amounts
        if (additionalItems.size() > 0) {
            // Groups additional items by id so each repeated item counts only up to its required
            // minimum.
            SparseArray<ItemGroup> itemGroupMap = new SparseArray<>();
            for (GuidelineItem item : additionalItems) {
                if (itemGroupMap.get(item.id) == null) {
                    itemGroupMap.append(item.id, new ItemGroup(item));
                } else {
                    itemGroupMap.get(item.id).addItem(item);
                }
            }
            for (int i = 0; i < itemGroupMap.size(); ++i) {
                ItemGroup itemGroup = itemGroupMap.get(itemGroupMap.keyAt(i));
                // Adds min(captured, minCount): with minimum 2 and 3 captured, 2 is added.
                photoCount += (itemGroup.captured > itemGroup.minCount ? itemGroup.minCount : itemGroup.captured);

                // For exterior 360 the total is replaced by this group's captured count,
                // discarding earlier sums. Throws if type is null.
                if (this.type.equals("exterior360")) {
                    photoCount = itemGroup.captured;
                }
            }
        }

        return photoCount;
    }

    /**
     * Counts the completed photos by considering all the required images
     */
    public int countCompletedGroups() {
        int totalCompletedCount = 0;
        if (items.size() > 0) {
            for (GuidelineItem item : items) {
                if (!item.isOptional) {
                    ++totalCompletedCount;
                }
            }
        }

        if (additionalItems.size() > 0) {
            SparseArray<ItemGroup> itemGroupMap = new SparseArray<>();
            for (GuidelineItem item : additionalItems) {
                if (itemGroupMap.get(item.id) == null) {
                    itemGroupMap.append(item.id, new ItemGroup(item));
                } else {
                    itemGroupMap.get(item.id).addItem(item);
                }
                // Evaluated after each insert, so a group can be counted once for every item while
                // total is still at or below the minimum.
                if (itemGroupMap.get(item.id).minCount >= itemGroupMap.get(item.id).total) {
                    ++totalCompletedCount;
                }
            }
        }

        // 360 types always report exactly one group. Throws if type is null.
        if (type.equals("interior360") || type.equals("exterior360")) {
            totalCompletedCount = 1;
        }

        return totalCompletedCount;
    }

    /**
     * Groups additional items by id to count repeated captures
     */
    public class ItemGroup {
        public int id;
        public int minCount;
        public int maxCount;
        public int total;
        public int captured;

        public ItemGroup(GuidelineItem item) {
            id = item.id;
            minCount = item.minCountValue;
            maxCount = item.maxCountValue;
            total = 1;
            // The first item counts as captured only if it has a photo path.
            captured = (item.photoPath == null ? 0 : 1);
        }

        public void addItem(GuidelineItem item) {
            // Items with a different id are ignored so the counts stay per group.
            if (id != item.id) {
                // Do not consider mismatched items
                return;
            }
            ++total;
            captured += (item.photoPath == null ? 0 : 1);
        }
    }
}
