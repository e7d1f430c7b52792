// Stand-in for the output format of the fork of ypresto's android-transcoder (served by no
// registry): the reference clip and sizes are kept only; the stand-in transcoder does not re-encode.
package net.ypresto.androidtranscoder.format;

public class MediaFormatStrategy {
    public final String referencePath;
    public final long durationMs;
    public final int width;
    public final int height;

    public MediaFormatStrategy(String referencePath, long durationMs, int width, int height) {
        this.referencePath = referencePath;
        this.durationMs = durationMs;
        this.width = width;
        this.height = height;
    }
}
