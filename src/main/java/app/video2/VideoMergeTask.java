/*
 * Concatenates MP4 files on a background thread into one file at outputPath. doInBackground can
 * first save a thumbnail frame per input. It then reads each existing input's tracks and sorts
 * them into video and audio lists, while alignTracks trims the last track so the running audio and
 * video totals match. Next it appends each list into a single track, writes the result, lets
 * fixSampleDurations clamp oversized first and last sample durations, and deletes the inputs.
 * onPostExecute writes a checksum file for the output and notifies the listener.
 */
package app.video2;

import android.os.AsyncTask;
import android.util.Log;

import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;

import app.mp4.Mp4TrackReader;
import app.util.FileRemover;
import app.video.VideoFrameTools;

import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import com.coremedia.iso.IsoFile;

import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.Movie;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Merges videos into one clip.
 */
public class VideoMergeTask extends AsyncTask<String, Void, Boolean>
{
    public String outputPath = null;

    public boolean thumbnailMode = false;

    public OnFinishedListener listener = null;

    /**
     * Creates task with the specified output video
     * @param outputPath Valid file path for the output video
     */
    public VideoMergeTask(String outputPath)
    {
        this.outputPath = outputPath;
    }


    /**
     * Sets mode for the task to extract thumbnail previews. Should be set prior to task execution.
     * @param enable If true, a frame of each existing input video is saved as thumb_video_NNN.jpg
     *               in the folder of that video.
     */
    public void setThumbnailMode(boolean enable)
    {
        thumbnailMode = enable;
    }


    /**
     * Resets overly long first and last sample durations of each track and rewrites the file
     * @param mp4SourceFilePath Mp4 source file path
     * @throws IOException when the rewritten file can't be opened or written
     */
    public void fixSampleDurations(String mp4SourceFilePath) throws IOException
    {
        //first pass - pre-processing
        boolean fixingRequired = false;
        IsoFile finalVideo = null;

        com.googlecode.mp4parser.FileDataSourceImpl movie = null;

        // If the source is missing, the method returns with no change and no exception.
        try {
            movie = new com.googlecode.mp4parser.FileDataSourceImpl(mp4SourceFilePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        try
        {
            Log.d( "SAMSUNG BUG", "before");
            finalVideo = new IsoFile(movie);
            Log.d( "SAMSUNG BUG", "after");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            closeQuietly(movie);
            return;
        }
        // The edits below change these boxes in memory only. The file on disk is rewritten only if
        // some delta was changed.
        List<TrackBox> tBoxes = finalVideo.getMovieBox().getBoxes(TrackBox.class);

        for(TrackBox t: tBoxes)
        {
            // Deltas are in the track's own timescale units, and a first entry above 10000 units
            // is cut to 3000. At a timescale of 1000, a 15000 delta of 15 s per sample becomes 3
            // s. The last entry gets the same clamp below, and with a single entry it is the same
            // entry.
            if(t.getMediaBox().getMediaInformationBox().getSampleTableBox().getTimeToSampleBox().getEntries().get(0).getDelta() > 10000)
            {
                fixingRequired = true;

                t.getMediaBox().getMediaInformationBox().getSampleTableBox().getTimeToSampleBox().getEntries().get(0).setDelta(3000);
            }

            List<TimeToSampleBox.Entry> tFinalEntry = t.getMediaBox().getMediaInformationBox().getSampleTableBox().getTimeToSampleBox().getEntries();
            if( tFinalEntry.get((tFinalEntry.size()-1)).getDelta() > 10000)
            {
                fixingRequired = true;
                tFinalEntry.get((tFinalEntry.size()-1)).setDelta(3000);
            }
        }

        if(fixingRequired)
        {
            Log.d("gpinterviewandroid", "Sample error! correcting...");
            Movie ts = new Movie();

            for(TrackBox t: tBoxes)
                ts.addTrack(new Mp4TrackImpl(movie.toString() + "[" + t.getTrackHeaderBox().getTrackId() + "]", t));

            // The rebuilt movie keeps the original movie matrix, which carries the display
            // transformation.
            ts.setMatrix(finalVideo.getMovieBox().getMovieHeaderBox().getMatrix());

            Container out = null;

            out = new DefaultMp4Builder().build(ts);

            File delOldFile = new File(mp4SourceFilePath);
            // The old path is unlinked before a new file is opened at it, so writing doesn't
            // overwrite bytes the tracks still read from. On a POSIX file system the source that
            // is already open keeps its data.
            delOldFile.delete();

            FileChannel fc = null;

            try {
                fc = new RandomAccessFile(mp4SourceFilePath, "rw").getChannel();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                closeQuietly(finalVideo);
                throw e;
            }

            try {
                out.writeContainer(fc);
            } catch (IOException e) {
                e.printStackTrace();
                closeQuietly(finalVideo);
                throw e;
            } finally {
                closeQuietly(fc);
            }

            Log.d("gpinterviewandroid", "Finished correcting raw video");
        }
        closeQuietly(finalVideo);
    }


    private static void closeQuietly(Closeable c)
    {
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Trims whole samples from the end of the last track in the longer list, so the running totals
     * in videoLengthSeconds[0] and audioLengthSeconds[0] come closer. The totals are one-element
     * arrays so the caller sees the reduced length.
     */
    public final void alignTracks(LinkedList<Track> videoTracks, LinkedList<Track> audioTracks, double[] videoLengthSeconds, double[] audioLengthSeconds)
    {
        double difference = audioLengthSeconds[0] - videoLengthSeconds[0];
        if (difference == 0)
        {
            return;
        }

        LinkedList<Track> tracksToTrim;
        if (difference < 0)
        {
            difference *= -1;
            tracksToTrim = videoTracks;
        }
        else
        {
            tracksToTrim = audioTracks;
        }

        Track track = tracksToTrim.getLast();
        long[] durations = track.getSampleDurations();

        long samplesToSkip = 0;
        int index = durations.length - 1;
        // Drops samples from the end while each one fits inside the remaining gap, and stops at
        // the first one that doesn't. For example, video at 10.10 s against audio at 10.00 s with
        // 0.04 s video samples drops two samples, leaving a 0.02 s gap and a video total of 10.02
        // s.
        while (index > -1) {
            if (((double) durations[index]) / track.getTrackMetaData().getTimescale() > difference)
            {
                break;
            }
            difference -= ((double) durations[index]) / track.getTrackMetaData().getTimescale();
            (tracksToTrim == videoTracks ? videoLengthSeconds : audioLengthSeconds)[0] -= ((double) durations[index]) / track.getTrackMetaData().getTimescale();
            samplesToSkip++;
            index--;
        }

        // A nonzero gap can still leave nothing to trim when the final sample alone is longer than
        // the gap.
        if (samplesToSkip == 0)
        {
            return;
        }

        // Keeps the samples from index 0 up to the skipped tail. If the gap was longer than the
        // whole track, every sample is dropped.
        CroppedTrack updateTrack = new CroppedTrack(track, 0, track.getSamples().size() - samplesToSkip);
        tracksToTrim.removeLast();
        tracksToTrim.addLast(updateTrack);

    }


    /**
     * Null paths and files that no longer exist are skipped, and the result of delete isn't
     * checked.
     */
    public final void deleteFiles(String[] inputFilePaths)
    {
        for (String filePath : inputFilePaths)
        {
            if (filePath != null)
            {
                File file = new File(filePath);
                if (file.exists())
                {
                    file.delete();
                }
            }
        }
    }


    @Override
    public Boolean doInBackground(String... filePaths)
    {
        try
        {
            if (thumbnailMode)
            {
                // Only successful extractions advance the index, so the names stay contiguous. For
                // example, if the second of three inputs fails, the files are thumb_video_000 and
                // thumb_video_001, each in its own video's folder.
                int index = 0;
                for (String filePath: filePaths)
                {
                    File videoFile = new File(filePath);
                    if (videoFile.exists())
                    {
                        String framePath = String.format(Locale.ENGLISH, "%s/thumb_video_%03d.jpg", videoFile.getParent(), index);
                        if (VideoFrameTools.extractFrame(filePath, framePath))
                        {
                            index++;
                        }
                    }
                }
            }

            // Slots stay null for null, missing or excluded paths and are skipped below, which
            // keeps the indices aligned with filePaths.
            Movie[] movies = new Movie[filePaths.length];

            for (int i = 0; i < filePaths.length; i++)
            {
                if (filePaths[i] == null)
                {
                    continue;
                }

                File file = new File(filePaths[i]);
                // Paths containing this fixed substring are left out of the merge, but they are
                // still deleted at the end.
                if (file.exists() && !filePaths[i].contains("exterior360output"))
                {
                    movies[i] = Mp4TrackReader.readTracksFromFile(filePaths[i]);
                }
            }

            LinkedList<Track> videoTracks = new LinkedList<Track>();
            LinkedList<Track> audioTracks = new LinkedList<Track>();
            double[] durationVideo = new double[]{0};
            double[] durationAudio = new double[]{0};
            for (Movie movie : movies)
            {
                if (movie == null)
                {
                    continue;
                }
                for (Track track : movie.getTracks())
                {
                    // These are the standard MP4 handler types. Tracks of any other type are not
                    // added to the output.
                    if (track.getHandler().equals("soun"))
                    {
                        for (long duration : track.getSampleDurations()) {
                            durationAudio[0] += ((double) duration) / track.getTrackMetaData().getTimescale();
                        }
                        audioTracks.add(track);
                    }
                    if (track.getHandler().equals("vide"))
                    {
                        for (long duration : track.getSampleDurations()) {
                            durationVideo[0] += ((double) duration) / track.getTrackMetaData().getTimescale();
                        }
                        videoTracks.add(track);
                    }
                    // Runs after each track once both lists are the same size, as happens after a
                    // file has added one video and one audio track. Because the totals add up
                    // across all inputs, the trimming corrects drift for the merge as a whole.
                    // While both lists are empty both totals are zero, so alignTracks returns at
                    // once.
                    if (videoTracks.size() == audioTracks.size())
                    {
                        alignTracks(videoTracks, audioTracks, durationVideo, durationAudio);
                    }
                }
            }

            Movie result = new Movie();
            if (!videoTracks.isEmpty())
            {
                result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
            }
            if (!audioTracks.isEmpty())
            {
                result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
            }

            Container out = new DefaultMp4Builder().build(result);

            RandomAccessFile ram = new RandomAccessFile(outputPath, "rw");
            FileChannel fc = ram.getChannel();

            try
            {
                // Truncates an existing output file so no bytes from a longer earlier file remain
                // after the new container.
                ram.setLength(0);
                out.writeContainer(fc);
            }
            finally
            {
                fc.close();
            }

            // This runs on the closed output. The inputs are deleted only when the merge and this
            // fix both finish without an IOException; otherwise the task returns false and keeps
            // them.
            fixSampleDurations(outputPath);
            deleteFiles(filePaths);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    @Override
    public void onPostExecute(Boolean result)
    {
        super.onPostExecute(result);
        // Runs on the main thread after doInBackground, for both true and false results, and the
        // listener receives outputPath either way.
        new FileRemover(new File(outputPath)).createChecksumFile();
        if (listener != null)
        {
            listener.onFinished(outputPath);
        }
    }
}
