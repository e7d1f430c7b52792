package com.samsung.android.sdk.camera;

import android.graphics.Bitmap;
import android.hardware.camera2.DngCreator;
import android.location.Location;
import android.media.Image;
import android.util.Log;
import android.util.Size;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

/**
 * The {@link SDngCreator} is used by the application after capture to save the pictures as
 * {@link java.io.File digital negative files}.
 *
 * <p>All calls are delegated to a wrapped {@link DngCreator}.</p>
 */
public final class SDngCreator implements AutoCloseable {
    private final DngCreator mCreator;

    /**
     * The max value of thumbnail image dimension in DNG creation.
     */
    public static final int MAX_THUMBNAIL_DIMENSION = 256;

    /**
     * Create a new DNG creator with the given camera characteristics and capture metadata.
     *
     * @param characteristics an camera characteristics object for a camera device.
     * @param metadata the capture result for a RAW capture.
     * @throws IllegalArgumentException if characteristics and/or metadata are null.
     */
    public SDngCreator(SCameraCharacteristics characteristics, SCaptureResult metadata) {
        // Both arguments are checked here because mProperties and mResults are read from them on
        // the next statement.
        if (characteristics == null || metadata == null) {
            throw new IllegalArgumentException("Null argument to SDngCreator constructor");
        }

        // DngCreator's constructor declares no checked exceptions, so the caught Exception can be
        // rethrown without a throws clause.
        try {
            mCreator = new DngCreator(characteristics.mProperties, metadata.mResults);
        } catch (Exception e) {
            // The failure is logged before the same exception is rethrown to the caller, so the
            // caller still sees the original type.
            Log.wtf("Fail to create SDngCreator.", e);
            throw e;
        }
    }

    /**
     * Release the resources held by this object.
     * <p>This object should not be used once close has been called</p>
     */
    @Override
    public void close() {
        // A constructor that throws after Object's constructor can still leave the object to the
        // finalizer. mCreator is then null, and this check keeps finalize from failing.
        if (mCreator != null) {
            // This can be reached twice, once from an explicit close and again from finalize.
            mCreator.close();
        }
    }

    /**
     * Clean up {@link SDngCreator} by calling {@link #close}.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            close();
        } finally {
            // Placed in finally so the superclass finalizer runs even if close throws.
            super.finalize();
        }
    }

    /**
     * Set the user description string that will be saved in the resulting DNG file.
     *
     * @param description the user description to be included.
     * @return {@link SDngCreator} object.
     */
    public SDngCreator setDescription(String description) {
        // Each setter changes the wrapped creator and returns this so calls can be chained. The
        // values apply to later write calls.
        mCreator.setDescription(description);
        return this;
    }

    /**
     * Set the {@link Location} that will be saved in the resulting DNG file.
     *
     * @param location the {@link Location} to be included.
     * @return {@link SDngCreator} object.
     */
    public SDngCreator setLocation(Location location) {
        mCreator.setLocation(location);
        return this;
    }

    /**
     * Set the orientation value that will be saved in the resulting DNG file.
     *
     * @param orientation an orientation value, one of
     *  {@link ExifInterface#ORIENTATION_NORMAL},
     *  {@link ExifInterface#ORIENTATION_ROTATE_90},
     *  {@link ExifInterface#ORIENTATION_ROTATE_180},
     *  {@link ExifInterface#ORIENTATION_ROTATE_270},
     *  {@link ExifInterface#ORIENTATION_UNDEFINED}.
     * @return {@link SDngCreator} object.
     */
    public SDngCreator setOrientation(int orientation) {
        // The value goes through unchanged; any range check is left to DngCreator.
        mCreator.setOrientation(orientation);
        return this;
    }

    /**
     * Specify a thumbnail {@link Bitmap} to include in the DNG file as the thumbnail image.
     *
     * @param thumbnail An {@link Bitmap} containing a thumbnail image.
     * @return {@link SDngCreator} object.
     */
    public SDngCreator setThumbnail(Bitmap thumbnail) {
        mCreator.setThumbnail(thumbnail);
        return this;
    }

    /**
     * Specify an Image to include in the DNG file as the thumbnail image.
     *
     * @param pixels an Image object to be used as the thumbnail.
     * @return {@link SDngCreator} object.
     */
    public SDngCreator setThumbnail(Image pixels) {
        mCreator.setThumbnail(pixels);
        return this;
    }

    /**
     * Write the RAW pixels and its associated metadata, wrapped in a
     * {@link ByteBuffer}, to a given {@link OutputStream}.
     *
     * @param dngOutput The destination {@link OutputStream} to write the DNG
     * encoded pixel data into.
     * @param size The dimensions to use for the DNG file.
     * @param rawBuffer A {@link ByteBuffer} containing the RAW pixel data.
     * @param offset The offset to use as the first byte the given input's pixel buffer to write
     * pixel data from.
     * @throws IOException if an error was encountered in the input or
     * output stream.
     */
    public void writeByteBuffer(OutputStream dngOutput, Size size,
            ByteBuffer rawBuffer, long offset) throws IOException {
        // offset counts bytes into rawBuffer before pixel data begins. It is passed through
        // without a check.
        mCreator.writeByteBuffer(dngOutput, size, rawBuffer, offset);
    }

    /**
     * Write the RAW pixels of an {@link Image} along with its accompanying metadata
     * to a given {@link OutputStream}.
     *
     * @param dngOutput The destination {@link OutputStream} to write the DNG
     * encoded pixel data into.
     * @param image The RAW {@link Image} to be written to DNG.
     * @throws IOException if an error was encountered in the input or
     * output stream.
     */
    public void writeImage(OutputStream dngOutput, Image image)
            throws IOException {
        mCreator.writeImage(dngOutput, image);
    }

    /**
     * Write the RAW pixel data read from an {@link InputStream} along with its accompanying
     * metadata to a given {@link OutputStream}.
     *
     * @param dngOutput The destination {@link OutputStream} to write the DNG
     * encoded pixel data into.
     * @param size The dimensions to use for the DNG file.
     * @param pixelInput An {@link InputStream} that will pass the raw pixel data.
     * @param offset The offset to use as the first byte that the given {@link InputStream}'s will
     * start writing pixel data from.
     * @throws IOException if an error was encountered in the input or
     * output stream.
     */
    public void writeInputStream(OutputStream dngOutput, Size size,
            InputStream pixelInput, long offset) throws IOException {
        // offset is handed to DngCreator unchanged, together with the stream.
        mCreator.writeInputStream(dngOutput, size, pixelInput, offset);
    }
}
