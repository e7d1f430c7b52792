package upload;

/**
 * Told when the videos of a shot list have been handed on as one output file (null when there
 * were none).
 */
public interface UploadCallback {
    void onUploadFinished(String path);
}
