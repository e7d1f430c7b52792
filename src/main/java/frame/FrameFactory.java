package frame;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.melrebex.diagnostics.AppLog;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Turns NV21 camera frames into upright bitmaps.
 */
public final class FrameFactory {

    // Rotation is in the frame's quarter turns (0..3); null when the frame can't be decoded
    public static Bitmap createBitmap(ByteBuffer data, FrameInfo frameInfo) {
        data.rewind();
        byte[] nv21 = new byte[data.remaining()];
        data.get(nv21);
        try {
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, frameInfo.getWidth(), frameInfo.getHeight(), null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, frameInfo.getWidth(), frameInfo.getHeight()), 80, stream);
            Bitmap bitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size());
            if (bitmap == null || frameInfo.getRotation() == 0) {
                return bitmap;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(frameInfo.getRotation() * 90);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
        return null;
    }
}
