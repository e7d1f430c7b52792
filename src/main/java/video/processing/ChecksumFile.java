package video.processing;

/**
 * A screen holding an exterior 360 export that can be thrown away: the encoded video alone, or the
 * video with its frame list.
 */
public interface ChecksumFile {
    boolean discardExport();

    void discardSession();
}
