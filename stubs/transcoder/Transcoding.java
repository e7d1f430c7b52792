// Stand-in for the video transcoder the code names (no registry serves it under these names): it
// joins the inputs into the output MP4 in order with isoparser (tracks appended, no re-encoding).
package transcoder;

public class Transcoding {
    public static TranscodeJob.Builder create(String outputPath) {
        return new TranscodeJob.Builder(outputPath);
    }
}
