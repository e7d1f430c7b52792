/*
 * Builds a crossfaded composition from a list of video files and exports it through the editor
 * singleton. composeVideos opens each file as a read-only descriptor, registers it as a lettered
 * source, lays out clips and opacity-ramp transitions from each file's duration read by
 * getDuration, and starts the export. The descriptors stay open until the editor reports success
 * or an error, and then closeAll releases them.
 */
package app.video2;

import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import com.melrebex.diagnostics.AppLog;

import editor.VideoEditor;
import composition.VideoComposition;
import timing.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class VideoComposer
{
    /**
     * Returns milliseconds. If the duration metadata is absent, parseLong throws after release.
     */
    public long getDuration(String videoPath)
    {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        String duration;
        try
        {
            mediaMetadataRetriever.setDataSource(videoPath);
            duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        }
        finally
        {
            try
            {
                mediaMetadataRetriever.release();
            }
            catch (IOException e)
            {
                AppLog.logException(e, false);
            }
        }
        return Long.parseLong( duration );
    }

    /**
     * Closes every descriptor in turn, logging and skipping any that fail so the rest still get
     * closed.
     */
    private static void closeAll(ArrayList<ParcelFileDescriptor> pfds)
    {
        for (ParcelFileDescriptor pfd : pfds)
        {
            try
            {
                pfd.close();
            }
            catch (IOException e)
            {
                AppLog.logException(e, false);
            }
        }
    }

    public void composeVideos(String[] videoPaths, String outpath) throws FileNotFoundException
    {
        // Sources are named by these letters in input order, so at most 26 paths can be composed.
        String[] letters = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
        final ArrayList<ParcelFileDescriptor> pfds = new ArrayList<ParcelFileDescriptor>();

        for (String videoPath : videoPaths) {
            pfds.add(ParcelFileDescriptor.open(new File(videoPath), ParcelFileDescriptor.MODE_READ_ONLY));
        }

        VideoComposition vc = new VideoComposition();

        for (int i=0; i<pfds.size(); i++)
        {
            // The raw descriptor is handed to the composition, so the ParcelFileDescriptor objects
            // must stay open until the export ends.
            vc.addSource(letters[i], pfds.get(i).getFileDescriptor());
        }

        // The loop stops one short of the last clip because each pass adds a transition into clip
        // i+1. The last clip is placed after the loop.
        for (int i=0; i<pfds.size()-1; i++)
        {
            // the first clip overlaps only its following transition, later ones overlap both sides
            long baseTime = i==0? 400 : 800;
            // For example, a 5000 ms first clip gives 4600, and a 5000 ms middle clip gives 4200.
            long before_overlap = getDuration(videoPaths[i]) - baseTime;
            vc.track()
                    .clip(letters[i])
                    .at(before_overlap).end()

                    .track()
                    .transition(letters[i], VideoComposition.Effect.OPACITY_DOWN_RAMP)
                    .transition(letters[i+1], VideoComposition.Effect.OPACITY_UP_RAMP)
                    .at(400).end();
        }
        // At least one path is needed here. For example, a 6000 ms last clip gives 5600.
        long finalStart = getDuration(videoPaths[videoPaths.length-1]) - 400;

        vc.track().at(finalStart)
                .clip(letters[videoPaths.length - 1])
                .end();

        VideoEditor editor = VideoEditor.getInstance();
        VideoEditor.Callback call = new VideoEditor.Callback() {
            @Override
            public void onStart() {
                
            }

            @Override
            public void onSuccess() {
                closeAll(pfds);
            }

            @Override
            public void onError(Exception exception) {
                closeAll(pfds);
            }

            @Override
            public void onProgress(double progress) {

            }
        };
        // The export limit is 1,200,000 ms, or 20 minutes. The callback only closes the file
        // descriptors once the export ends.
        editor.export(vc, outpath, TimeUtils.ofMillis(1200000), call);
    }
}
