package upload;

/**
 * Told when PhotoUploadTask has stored the session thumbnail.
 */
public interface ThumbnailSaveListener {
    void onSaveComplete();
}
