package video.processing;

/**
 * Told of each frame VideoProcessor extracts, then once when extraction ends.
 */
public interface ShotlistUploadTask {
    void onFrameReady(String frameFile);

    void onComplete();
}
