package frame;

import android.graphics.Bitmap;

import com.melrebex.ui.platesrecognition.common.GraphicOverlay;

import java.nio.ByteBuffer;

/**
 * Runs a detector on camera frames or bitmaps and draws on the overlay.
 */
public interface FrameProcessor {

    void processBitmap(Bitmap bitmap, GraphicOverlay graphicOverlay);

    void processByteBuffer(ByteBuffer data, FrameInfo frameInfo, GraphicOverlay graphicOverlay);

    void stop();
}
