package com.samsung.android.sdk.camera;

import android.hardware.camera2.TotalCaptureResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The total assembled results of a single image capture from the image sensor.
 *
 * Contains the final configuration for the capture hardware (sensor, lens,
 * flash), the processing pipeline, the control algorithms, and the output
 * buffers. See {@link SCaptureResult} for more details.
 */
public final class STotalCaptureResult extends SCaptureResult {
    private final List<SCaptureResult> mPartialResults;

    /**
     * Samsung constructor of {@link STotalCaptureResult}.
     *
     * @param metadata The subset of the assembled results of a complete image capture
     * @param partials The list of partial results used to assemble this total
     *        or null if none were used
     * @param request Generic request for a single capture
     */
    public STotalCaptureResult(TotalCaptureResult metadata,
            List<SCaptureResult> partials, SCaptureRequest request) {
        super(metadata, request);
        // A null partials list becomes an empty list, so getPartialResults never returns null.
        if (partials == null) {
            mPartialResults = new ArrayList<>();
        } else {
            // The caller's list is kept by reference, not copied. Later changes to it show up in
            // getPartialResults.
            mPartialResults = partials;
        }
    }

    /**
     * Get the list of partial results that were used to assemble this
     * total result.
     *
     * @return Unmodifiable list containing the partial results that were used to assemble this
     * total result. If no partial results were available, then this list will be empty.
     */
    public List<SCaptureResult> getPartialResults() {
        // This returns a new read-only view on each call. Writes through it throw, but changes to
        // the underlying list remain visible.
        return Collections.unmodifiableList(mPartialResults);
    }
}
