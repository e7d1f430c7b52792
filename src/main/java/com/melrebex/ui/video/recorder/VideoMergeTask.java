/*
 * Runs in the background to turn a list of clip paths into a command-line argument list that
 * cross-fades the clips into one file. The array returned by doInBackground is then passed to the
 * callback on the main thread. doInBackground drops empty paths and reads each clip's duration. It
 * then joins the input flags from buildInputArgs with the filter graph from buildFilterGraph and
 * the output options.
 */
package com.melrebex.ui.video.recorder;

import arrays.ArrayUtils;

import com.melrebex.diagnostics.AppLog;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VideoMergeTask extends AsyncTask<String[], String, String[]> {

    public MergeCallback callback;

    @Override
    public void onPostExecute(String[] strings) {
        super.onPostExecute(strings);
        // Runs on the main thread and needs a non-null callback.
        callback.onMergeFinished(strings);
    }

    public VideoMergeTask(MergeCallback callback) {
        this.callback = callback;
    }


    /*
     * BUILD FILTER GRAPH
     */

    public String buildFilterGraph(ArrayList<VideoClip> clips) {
        StringBuilder filter = new StringBuilder();
        // Running sum of the earlier clips' durations, used as each later clip's start offset:
        // with durations 5 and 3, clip 1 starts at 5 and clip 2 at 8.
        float granularTimeCounter = 0;

        // build video filters
        filter.append("[0:v]setpts=PTS-STARTPTS[v0];");
        for (int i = 1; i < clips.size(); i++){
            granularTimeCounter += clips.get(i - 1).duration;
            // Each later clip fades in over 0.4 seconds through its alpha channel and is shifted
            // by the offset, so it overlays the stream where the previous clips end.
            filter.append("[" + i + ":v]format=yuv420p," + "fade=in:st=0:d=0.4:alpha=1,setpts=PTS-STARTPTS+(" + granularTimeCounter + "/TB)[v" + i + "];");
        }
        StringBuilder overlayZero;
        if(clips.size() >=3){
            overlayZero = new StringBuilder();
            overlayZero.append("12");
            filter.append("[v0][v1]overlay[" + overlayZero.toString() + "];");
            for (int i = 2; i < clips.size(); i++){
                if (i == clips.size() - 1){
                    filter.append("[" + overlayZero.toString() + "][v" + i + "]overlay,format=yuv420p[v];");
                } else {
                    // The left label is read before append extends the same builder for the right
                    // one, so with four clips the chain runs through [12] and [123] and ends in
                    // [v].
                    filter.append("[" + overlayZero.toString() + "][v" + i + "]overlay" + "[" + overlayZero.append(i + 1) + "];");
                }
            }
        } else {
            filter.append("[v0][v1]overlay,format=yuv420p[v];");
        }

        if(clips.size()>=3){
            // Audio is chained the same way, each step cross-fading the running mix [a0N] with the
            // next input over 0.4 seconds, and the last step names the result [a].
            filter.append("[0][1]acrossfade=d=0.4[a01];");

            for (int i = 2; i < clips.size(); i++){
                if (i == clips.size() - 1){
                    filter.append("[a0" + (i - 1) + "][" + i + "]acrossfade=d=0.4[a]");
                } else {
                    filter.append("[a0" + (i - 1) + "][" + i + "]acrossfade=d=0.4[a0" + i + "];");
                }
            }

        } else {
            filter.append("[0][1]acrossfade=d=0.4[a]");
        }

        return filter.toString();
    }

    public float getClipDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        long time_in_millisec;
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            time_in_millisec = Long.parseLong( duration );
        } finally {
            try {
                retriever.release();
            } catch (IOException e){
                AppLog.logException(e, false);
            }
        }
        // Whole-second division drops the fraction, so 4700 ms gives 4.0.
        return time_in_millisec / 1000;
    }

    @Override
    public String[] doInBackground(String[]... strings) {
        ArrayList<VideoClip> clips = new ArrayList<>();
        for (String s: strings[0]){
            // Empty paths are skipped; if none remain, clips.get(0) below throws.
            if(!s.equals(""))
            clips.add(new VideoClip(s, getClipDuration(s)));
        }

        String[] inputArgs = buildInputArgs(clips);
        String parent = new File(clips.get(0).path).getParent();
        // The output file output.mp4 is placed in the first clip's folder.
        String out = new File(parent, "output.mp4").getAbsolutePath();
        String[] arguments = ArrayUtils.concat(
                inputArgs,
                new String[]{
                        // add filter graph
                        "-filter_complex",
                        buildFilterGraph(clips),
                        // video codec
                        "-c:v",
                        "mpeg4",
                        // map outputs from graph
                        "-map", "[v]",
                        "-map", "[a]",
                        // add ouput filepath
                        out
                }
        );

        return strings[0];
    }

    /*
     * BUILD INPUT ARGS
     */


    public String[] buildInputArgs(ArrayList<VideoClip> clips){
        String[] args = new String[clips.size() * 2];
        for (int i = 0; i < clips.size() * 2; i += 2){
            args[i] = "-i";
            // Slot i gets the flag and slot i+1 the path of clip i/2, so two clips give -i a -i b.
            args[i + 1] = clips.get(i / 2).path;
        }
        return args;
    }

}
