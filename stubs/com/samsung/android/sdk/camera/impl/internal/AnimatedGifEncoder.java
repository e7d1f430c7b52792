// Stand-in for the vendor camera SDK's GIF encoder (vendor SDK not served). A small working GIF89a writer:
// each frame is scaled to the set size, mapped to a fixed 256-colour palette (3 bits red, 3 green, 2 blue)
// and LZW-compressed. processFrame may run on several threads; frames are written in the caller's order.
package com.samsung.android.sdk.camera.impl.internal;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class AnimatedGifEncoder {
    private int mWidth;
    private int mHeight;
    private int mDelay;
    private int mRepeat = -1;
    private OutputStream mOut;
    private boolean mStarted;

    public static class FrameData {
        public final int index;
        public final byte[] pixels;

        public FrameData(int index, byte[] pixels) {
            this.index = index;
            this.pixels = pixels;
        }
    }

    /** Frame delay in milliseconds. */
    public void setDelay(int ms) {
        mDelay = Math.round(ms / 10.0f);
    }

    /** 0 repeats forever; a negative count writes no loop block. */
    public void setRepeat(int iter) {
        mRepeat = iter;
    }

    public void setSize(int w, int h) {
        mWidth = w;
        mHeight = h;
    }

    public boolean start(OutputStream os) {
        if (os == null || mWidth <= 0 || mHeight <= 0) {
            return false;
        }
        mOut = os;
        try {
            writeString("GIF89a");
            writeShort(mWidth);
            writeShort(mHeight);
            // no global colour table: each frame carries its own
            mOut.write(0);
            mOut.write(0);
            mOut.write(0);
            if (mRepeat >= 0) {
                mOut.write(0x21);
                mOut.write(0xff);
                mOut.write(11);
                writeString("NETSCAPE2.0");
                mOut.write(3);
                mOut.write(1);
                writeShort(mRepeat);
                mOut.write(0);
            }
        } catch (IOException e) {
            return false;
        }
        mStarted = true;
        return true;
    }

    public static FrameData processFrame(AnimatedGifEncoder encoder, Bitmap bitmap, int index) {
        Bitmap scaled = bitmap;
        if (bitmap.getWidth() != encoder.mWidth || bitmap.getHeight() != encoder.mHeight) {
            scaled = Bitmap.createScaledBitmap(bitmap, encoder.mWidth, encoder.mHeight, true);
        }
        int[] argb = new int[encoder.mWidth * encoder.mHeight];
        scaled.getPixels(argb, 0, encoder.mWidth, 0, 0, encoder.mWidth, encoder.mHeight);
        byte[] pixels = new byte[argb.length];
        for (int i = 0; i < argb.length; i++) {
            int r = (argb[i] >> 16) & 0xff;
            int g = (argb[i] >> 8) & 0xff;
            int b = argb[i] & 0xff;
            pixels[i] = (byte) ((r & 0xe0) | ((g & 0xe0) >> 3) | (b >> 6));
        }
        return new FrameData(index, pixels);
    }

    public boolean writeFrame(FrameData frame) {
        if (!mStarted || frame == null) {
            return false;
        }
        try {
            // graphic control extension: no transparency, frame delay
            mOut.write(0x21);
            mOut.write(0xf9);
            mOut.write(4);
            mOut.write(0);
            writeShort(mDelay);
            mOut.write(0);
            mOut.write(0);
            // image descriptor with a local colour table of 256 entries
            mOut.write(0x2c);
            writeShort(0);
            writeShort(0);
            writeShort(mWidth);
            writeShort(mHeight);
            mOut.write(0x80 | 7);
            for (int i = 0; i < 256; i++) {
                mOut.write(expand(i & 0xe0, 3));
                mOut.write(expand((i << 3) & 0xe0, 3));
                mOut.write(expand((i << 6) & 0xc0, 2));
            }
            writeLzw(frame.pixels);
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public boolean finish() {
        if (!mStarted) {
            return false;
        }
        mStarted = false;
        try {
            mOut.write(0x3b);
            mOut.flush();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    // Spreads the top bits of a palette channel over 0..255
    private static int expand(int value, int bits) {
        int top = value >> (8 - bits);
        return top * 255 / ((1 << bits) - 1);
    }

    private void writeLzw(byte[] pixels) throws IOException {
        final int minCodeSize = 8;
        final int clearCode = 1 << minCodeSize;
        final int endCode = clearCode + 1;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        BitWriter bits = new BitWriter(data);
        Map<Integer, Integer> table = new HashMap<>();
        int codeSize = minCodeSize + 1;
        int nextCode = endCode + 1;
        bits.write(clearCode, codeSize);
        int prefix = pixels.length > 0 ? pixels[0] & 0xff : -1;
        for (int i = 1; i < pixels.length; i++) {
            int c = pixels[i] & 0xff;
            Integer code = table.get((prefix << 8) | c);
            if (code != null) {
                prefix = code;
                continue;
            }
            bits.write(prefix, codeSize);
            if (nextCode < 4096) {
                table.put((prefix << 8) | c, nextCode++);
                if (nextCode > (1 << codeSize) && codeSize < 12) {
                    codeSize++;
                }
            } else {
                bits.write(clearCode, codeSize);
                table.clear();
                codeSize = minCodeSize + 1;
                nextCode = endCode + 1;
            }
            prefix = c;
        }
        if (prefix >= 0) {
            bits.write(prefix, codeSize);
            if (nextCode >= (1 << codeSize) && codeSize < 12) {
                codeSize++;
            }
        }
        bits.write(endCode, codeSize);
        bits.flush();

        mOut.write(minCodeSize);
        byte[] bytes = data.toByteArray();
        for (int offset = 0; offset < bytes.length; offset += 255) {
            int length = Math.min(255, bytes.length - offset);
            mOut.write(length);
            mOut.write(bytes, offset, length);
        }
        mOut.write(0);
    }

    private void writeShort(int value) throws IOException {
        mOut.write(value & 0xff);
        mOut.write((value >> 8) & 0xff);
    }

    private void writeString(String s) throws IOException {
        for (int i = 0; i < s.length(); i++) {
            mOut.write((byte) s.charAt(i));
        }
    }

    // Packs codes least significant bit first, as GIF's LZW data requires
    private static final class BitWriter {
        private final OutputStream mOut;
        private int mBuffer;
        private int mCount;

        BitWriter(OutputStream out) {
            mOut = out;
        }

        void write(int code, int size) throws IOException {
            mBuffer |= code << mCount;
            mCount += size;
            while (mCount >= 8) {
                mOut.write(mBuffer & 0xff);
                mBuffer >>>= 8;
                mCount -= 8;
            }
        }

        void flush() throws IOException {
            if (mCount > 0) {
                mOut.write(mBuffer & 0xff);
            }
            mBuffer = 0;
            mCount = 0;
        }
    }
}
