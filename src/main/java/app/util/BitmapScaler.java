package app.util;

import android.graphics.Bitmap;

/**
 * Scales bitmaps: to a given size, or by a percentage of their own size.
 */
public class BitmapScaler
{
    /**
     * A new bitmap of exactly width x height (the aspect ratio is not kept); null gives null.
     */
    public static Bitmap scale(Bitmap bitmap, int width, int height)
    {
        if (bitmap == null)
            return null;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height)
    {
        return scale(bitmap, width, height);
    }

    /**
     * Scales both sides by percent, e.g. 30 makes a 960x540 bitmap 288x162; a side never goes
     * below one pixel.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int percent)
    {
        if (bitmap == null)
            return null;
        int width = Math.max(1, bitmap.getWidth() * percent / 100);
        int height = Math.max(1, bitmap.getHeight() * percent / 100);
        return scale(bitmap, width, height);
    }
}
