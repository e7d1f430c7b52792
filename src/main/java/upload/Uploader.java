package upload;

import app.video2.VideoMergeTask;

/**
 * Merges the shot list's videos, in order, into the output file given to the constructor
 * (app.video2.VideoMergeTask does the merge).
 */
public class Uploader extends VideoMergeTask {

    /**
     * Set by callers that start the merge behind a screen that moves on.
     */
    public boolean background = false;

    public Uploader(String outputPath) {
        super(outputPath);
    }
}
