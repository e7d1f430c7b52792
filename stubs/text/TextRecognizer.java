// Stand-in for the on-device text recognizer of the vision library (not served by any registry here): reads the
// text on a camera frame with Tesseract (tess4j, on the system's libtesseract and Debian's English data).
package text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import net.sourceforge.tess4j.Tesseract;

import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import image.FrameMetadata;
import image.ImageFrame;

public class TextRecognizer {
    /** Debian's tesseract-ocr-eng puts its data here. */
    public static final String TESSDATA = "/usr/share/tesseract-ocr/5/tessdata";

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /** The text on an NV21 frame (its luminance plane, turned upright), "" when there is none. */
    public Task<String> process(final ImageFrame frame) {
        return Tasks.call(executor, new Callable<String>() {
            @Override
            public String call() throws Exception {
                FrameMetadata metadata = frame.metadata;
                int width = metadata.width;
                int height = metadata.height;
                byte[] luma = new byte[width * height];
                frame.buffer.rewind();
                frame.buffer.get(luma);
                for (int turn = 0; turn < metadata.rotation; turn++) {
                    byte[] turned = new byte[luma.length];
                    for (int y = 0; y < height; y++)
                        for (int x = 0; x < width; x++)
                            turned[x * height + (height - 1 - y)] = luma[y * width + x];
                    luma = turned;
                    int swap = width;
                    width = height;
                    height = swap;
                }
                Tesseract tesseract = new Tesseract();
                tesseract.setDatapath(TESSDATA);
                tesseract.setLanguage("eng");
                ByteBuffer pixels = ByteBuffer.allocateDirect(luma.length);
                pixels.put(luma).rewind();
                return tesseract.doOCR(width, height, pixels, 8, null, null).trim();
            }
        });
    }

    public void close() {
        executor.shutdown();
    }
}
