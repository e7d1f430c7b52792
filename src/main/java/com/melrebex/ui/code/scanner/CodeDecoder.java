package com.melrebex.ui.code.scanner;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.melrebex.diagnostics.AppLog;

import decode.ScanResultHolder;

/**
 * Decodes the capture screen's frames on its own thread with ZXing, the newest frame first, and
 * hands the first code found back to the screen.
 */
public class CodeDecoder implements Runnable {
    public final CodeScannerCaptureActivity activity;
    public final int width;
    public final int height;
    public final MultiFormatReader reader = new MultiFormatReader();

    private final Object lock = new Object();
    private LuminanceSource pending = null;
    private boolean accepting = false;
    private boolean running = true;

    public CodeDecoder(CodeScannerCaptureActivity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
    }

    /**
     * Frames are taken from now on.
     */
    public void requestPreview() {
        synchronized (lock) {
            accepting = true;
        }
    }

    /**
     * A preview frame in the camera's YUV (NV21) layout.
     */
    public void decodeData(byte[] data) {
        offer(new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false));
    }

    public void decodeBitmap(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        offer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
    }

    public void stopDecoding() {
        synchronized (lock) {
            running = false;
            accepting = false;
            lock.notifyAll();
        }
    }

    private void offer(LuminanceSource source) {
        synchronized (lock) {
            if (accepting) {
                pending = source;
                lock.notifyAll();
            }
        }
    }

    @Override
    public void run() {
        while (true) {
            LuminanceSource source;
            synchronized (lock) {
                while (running && pending == null) {
                    try {
                        lock.wait();
                    }
                    catch (InterruptedException e) {
                        return;
                    }
                }
                if (!running)
                    return;
                source = pending;
                pending = null;
            }

            try {
                final Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                stopDecoding();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.returnScanResult(new ScanResultHolder(result.getText()));
                    }
                });
                return;
            }
            catch (NotFoundException e) {
                // no code in this frame: wait for the next one
            }
            catch (Exception e) {
                AppLog.logException(e, false);
            }
            finally {
                reader.reset();
            }
        }
    }
}
