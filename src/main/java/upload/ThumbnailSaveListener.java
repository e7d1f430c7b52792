package upload;

/**
 * Told when PhotoUploadTask has ended; saved is false when the session thumbnail could not be
 * stored.
 */
public interface ThumbnailSaveListener {
    void onSaveComplete(boolean saved);
}
