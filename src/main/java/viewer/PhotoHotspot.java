package viewer;

/**
 * A marker on the 360 image at a pitch and yaw, with the title, description and photo the user
 * gives it. Each marker gets its own id.
 */
public class PhotoHotspot {

    public interface HotspotTapListener {
        void onHotspotTapped(PhotoHotspot hotspot);
    }

    public interface HotspotAddListener {
        void onHotspotAdded(PhotoHotspot hotspot);
    }

    public interface RemoveListener {
        void onRemoved(PhotoHotspot hotspot);
    }

    private static long nextId = 1;

    public final long id;
    public float pitch;
    public float yaw;
    public String title;
    public String description;
    public String photoFileName;
    public RemoveListener removeListener;

    public PhotoHotspot(float pitch, float yaw) {
        synchronized (PhotoHotspot.class) {
            id = nextId++;
        }
        this.pitch = pitch;
        this.yaw = yaw;
    }

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhotoFileName() {
        return photoFileName;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    /**
     * Takes the marker off the image it is shown on.
     */
    public void remove() {
        if (removeListener != null) removeListener.onRemoved(this);
    }
}
