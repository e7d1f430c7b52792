package model;

/**
 * Links a marker placed on the interior 360 image to the hotspot chosen for it.
 */
public class HotspotMarker {

    public final long markerId;
    public int hotspotId = -1;

    public HotspotMarker(long markerId) {
        this.markerId = markerId;
    }

    public void setHotspotId(int hotspotId) {
        this.hotspotId = hotspotId;
    }
}
