package app.video2;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.StatFs;

import com.melrebex.diagnostics.AppLog;

import java.io.File;
import java.io.IOException;

public class MediaUtils
{
    /**
     * Threshold in megabytes for isLowSpace. It is public and mutable, so a change affects every
     * caller.
     */
    public static int minFreeMb = 250;

    /**
     * Extracts duration of the specified video in milliseconds
     * @param context Application context
     * @param videoPath Valid path to a video file.
     * @return Duration of the video in milliseconds, or -1 on error
     */
    public static int getVideoDurationMs(Context context, String videoPath)
    {
        int result = -1;
        File file = null;
        try
        {
            file = new File(videoPath);
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String duration;
            try
            {
                retriever.setDataSource(context, Uri.fromFile(file));
                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            }
            finally
            {
                try
                {
                    retriever.release();
                }
                catch (IOException e)
                {
                    AppLog.logException(e, false);
                }
            }
            // Missing or non-numeric duration metadata throws here and is caught, leaving -1.
            result = Integer.parseInt(duration);
        }
        catch (Exception e)
        {
            AppLog.logException(e, false);
        }

        return result;
    }


    /**
     * Get the available space on the storage
     * @param storagePath Absolute path to a storage
     * @return Available space on the storage in megabytes
     */
    public static String getAvailableSpaceMb(String storagePath)
    {
        StatFs stat = new StatFs(storagePath);
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Multiplying before dividing keeps the full precision in long. For example, 1,000,000
        // blocks of 4096 bytes gives 3906 MB, rounded down.
        return Long.toString(availableBlocks * blockSize / (1024 * 1024));
    }

    public static boolean isLowSpace(String storagePath)
    {
        StatFs stat = new StatFs(storagePath);
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        long availableSizeMb = availableBlocks * blockSize / (1024 * 1024);
        // The comparison is strict, so exactly minFreeMb megabytes does not count as low.
        return availableSizeMb < minFreeMb;
    }
}
