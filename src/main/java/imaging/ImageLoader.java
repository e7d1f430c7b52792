package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.melrebex.diagnostics.AppLog;

/**
 * Loads an image file into an ImageView, decoded at a reduced size that still covers the view.
 */
public class ImageLoader {

    public static final int DEFAULT_SIZE = 270;

    public final Context context;
    public String path;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String path) {
        this.path = path;
        return this;
    }

    public void into(ImageView view) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int target = Math.max(Math.max(view.getWidth(), view.getHeight()), DEFAULT_SIZE);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= target && options.outHeight / (sample * 2) >= target) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) view.setImageBitmap(bitmap);
        } catch (Exception ex) {
            AppLog.logException(ex, false);
        }
    }
}
