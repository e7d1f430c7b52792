// Stand-in for the ffmpeg tool's task (ffmpeg is served by no registry): it merges the input videos
// into the output file, in order, with the project's own isoparser merge (app.video2.VideoMergeTask),
// which appends the takes' video and audio tracks without re-encoding. Like that task it runs on the
// AsyncTask serial executor, so a task executed after it sees the finished output.
package ffmpeg;

import java.io.File;

import app.video2.VideoMergeTask;

public class FfmpegTask extends VideoMergeTask {

    /**
     * When false an existing output file is left alone and nothing is merged.
     */
    public boolean overwrite = false;

    public FfmpegTask(String outputPath) {
        super(outputPath);
    }

    @Override
    public Boolean doInBackground(String... inputs) {
        File output = new File(outputPath);
        if (output.exists()) {
            if (!overwrite) {
                return false;
            }
            output.delete();
        }
        return super.doInBackground(inputs);
    }
}
