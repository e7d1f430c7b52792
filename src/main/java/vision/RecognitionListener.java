package vision;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Receives recognition outcomes: nothing found, result bitmaps, or a text message.
 */
public interface RecognitionListener {
    void onEmpty();

    void onResults(ArrayList<Bitmap> bitmapList);

    void onMessage(String message);
}
