package com.samsung.android.sdk.camera.filter;

import android.graphics.Bitmap;
import android.media.Image;
import android.util.Range;

import com.samsung.android.sdk.camera.impl.filter.CameraFilterContextImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class provides filtering operations that are applied to an image.
 * <p>
 * Refer to {@link #getAvailableParameters()}, {@link #getParameter(String)},
 * and {@link #setParameter(String, Number)} for more details.
 * <p>
 *
 * @see SCameraFilterInfo
 * @see SCameraFilterManager
 */
public abstract class SCameraFilter {
    /**
     * Information for the filter
     */
    private SCameraFilterInfo mFilterInfo = null;
    /**
     * Current values set through setParameter, keyed by parameter name. Only keys that passed
     * setParameter's name and range checks are stored here.
     */
    public Hashtable<String, Number> mFilterParameterMap = new Hashtable<>();
    /**
     * Declares which keys exist and their allowed ranges. When this list is empty, every
     * getParameter and setParameter call fails with "invalid key".
     */
    public ArrayList<FilterParameterInfo> mFilterParameterInfoList = new ArrayList<>();
    /**
     * While this is null, every processImage overload returns null or does nothing.
     */
    public CameraFilterContextImpl mFilterContext = null;

    public SCameraFilter(SCameraFilterInfo filterInfo) {
        mFilterInfo = filterInfo;
    }

    /**
     * Clears both collections before chaining to the superclass finalizer. The finally block makes
     * sure super.finalize() still runs if clearing throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            mFilterParameterMap.clear();
            mFilterParameterInfoList.clear();
        } finally {
            super.finalize();
        }
    }

    /**
     * Returns a list of available keys that can be used by {@link #getParameter(String)}
     * and {@link #setParameter(String, Number)}.
     *
     * @see FilterParameterInfo
     */
    public List<String> getAvailableParameters() {
        // The result is a fresh snapshot wrapped as unmodifiable, so callers can neither change
        // nor observe later changes to the parameter info list.
        List<String> parameterList = new ArrayList<>();
        for (FilterParameterInfo parameterInfo : mFilterParameterInfoList) {
            parameterList.add(parameterInfo.mParameterName);
        }
        return Collections.unmodifiableList(parameterList);
    }

    /**
     * Return a {@link SCameraFilterInfo}.
     *
     * @see SCameraFilterInfo
     */
    public SCameraFilterInfo getInfo() {
        return mFilterInfo;
    }

    /**
     * Return a parameter which can be set by {@link #setParameter(String, Number)}.
     *
     * @param key the key of the parameter to get, must not be {@code null}.
     *            the value of key must be available.
     * @return the parameter of the key.
     * @throws NullPointerException if key is {@code null}.
     * @throws IllegalArgumentException if key is wrong or not available.
     */
    public Number getParameter(String key) {

        if (key == null) {
            throw new NullPointerException("key must not be null");
        }

        // A declared key that has never been set returns null here instead of its default, because
        // the map only holds explicitly set values.
        boolean isExistingKey = false;
        if(mFilterParameterInfoList.size() > 0) {
            isExistingKey = false;
            for (FilterParameterInfo parameterInfo : mFilterParameterInfoList) {
                if (parameterInfo.mParameterName.equals(key)) {
                    isExistingKey = true;
                    break;
                }
            }
            if (isExistingKey)
                return mFilterParameterMap.get(key);
        }
        throw new IllegalArgumentException("invalid key");
    }

    /**
     * Returns a {@link String} containing a parameter map serialized,
     * or {@code null} if no parameter has been set.
     * The format is {@code "k1=v1,k2=v2,k3=v3..."}.
     *
     * @see #setParameter(String, Number)
     */
    public String getParameters() {
        // Hashtable iteration order is unspecified, so the order of pairs in the result can vary.
        // For example, setting 5 and 3 may give "b=3,a=5".
        if (mFilterParameterMap.size() > 0) {
            StringBuilder sb = new StringBuilder();
            Iterator it = mFilterParameterMap.entrySet().iterator();

            while(it.hasNext()){
                Map.Entry entry = (Map.Entry)it.next();
                sb.append(entry.getKey());
                sb.append("=");
                sb.append(entry.getValue().toString());
                // The comma is written only between entries, so there is never a trailing comma.
                if (it.hasNext())
                    sb.append(",");
            }
            return sb.toString();
        } else {
            // This null is passed on to the filter context when no parameter has been set.
            return null;
        }
    }

    /**
     * Returns a processed image which is filtered by the applied filter,
     * or {@code null} if no filter context is set.
     *
     * @param inputBitmap the source {@link Bitmap} to process.
     * @return processed {@link Bitmap} which is filtered by the applied filter.
     */
    public synchronized Bitmap processImage(Bitmap inputBitmap) {
        if (mFilterContext != null) {
            // The parameters are sent again on every call, so values changed since the last call
            // take effect here. The synchronized modifier keeps this step paired with the
            // processing call that follows it.
            mFilterContext.setFilter(mFilterInfo, getParameters());
            return mFilterContext.processImage(inputBitmap);
        } else {
            return null;
        }
    }

    /**
     * Returns a processed image which is filtered by the applied filter,
     * or {@code null} if no filter context is set.
     *
     * @param inputJpeg the source image to process.
     * @return the filtered image.
     */
    public synchronized Image processImage(Image inputJpeg) {
        if (mFilterContext != null) {
            // Same order as the Bitmap overload: the current parameters are pushed before each
            // process call.
            mFilterContext.setFilter(mFilterInfo, getParameters());
            return mFilterContext.processImage(inputJpeg);
        } else {
            return null;
        }
    }

    /**
     * Applies a filter to an image at a path and saves the filtered image to an output path.
     * Does nothing if no filter context is set.
     *
     * @param inputSourcePath the path including file name of the image to process.
     * @param outputDestPath the path including file name of the processed image.
     */
    public synchronized void processImage(String inputSourcePath, String outputDestPath) {
        if (mFilterContext != null) {
            // Same order as the other overloads: the current parameters are pushed before the file
            // is processed.
            mFilterContext.setFilter(mFilterInfo, getParameters());
            mFilterContext.processImage(inputSourcePath, outputDestPath);
        }
    }

    /**
     * Set parameters to a filter.
     * <p>
     * The key must be available by {@link #getAvailableParameters()}.
     * The value must be an {@link Integer} within the range of the parameter.
     *
     * @param key the key of the parameter to set, must not be {@code null}.
     *
     * @param value the value of the key, must not be {@code null}.
     *
     * @throws NullPointerException if key or value is {@code null}.
     * @throws IllegalArgumentException if the key is not available, or the value is not an
     *                                  {@link Integer} or is out of range.
     *
     * @see #getParameter(String)
     */
    public void setParameter(String key, Number value) {
        if (key == null) {
            throw new NullPointerException("key must not be null");
        }
        if (value == null) {
            throw new NullPointerException("value must not be null");
        }
        // Only Integer values pass. Long, Double and other Number types are rejected even if their
        // value is integral.
        if (value instanceof Integer)
            ;
        else {
            throw new IllegalArgumentException("invalid data type of value ");
        }

        boolean isExistingKey = false;
        if(mFilterParameterInfoList.size() > 0) {
            isExistingKey = false;
            for (FilterParameterInfo parameterInfo : mFilterParameterInfoList) {
                if (parameterInfo.mParameterName.equals(key)) {
                    isExistingKey = true;
                    // The check uses Range.contains, which is inclusive at both ends. For a range
                    // [0,100], the values 0 and 100 are accepted and 101 is rejected.
                    if(!parameterInfo.mParameterRange.contains((Integer) value)) {
                        throw new IllegalArgumentException("invalid range of value ");
                    }
                    else {
                        // The break stops at the first matching name, so a duplicate name in the
                        // info list is never checked.
                        mFilterParameterMap.put(key, value);
                        break;
                    }
                }
            }
            if (!isExistingKey) {
                throw new IllegalArgumentException("invalid key");
            }
        } else {
            throw new IllegalArgumentException("invalid key");
        }

    }

    /**
     * Describes a information for a parameter.
     *
     * @see Range
     */
    public static class FilterParameterInfo {
        /**
         * mParameterName is one of the keys used by {@link #setParameter(String, Number)}.
         */
        public final String mParameterName;
        /**
         * Inclusive bounds that setParameter enforces.
         */
        public final Range<Integer> mParameterRange;
        /**
         * This is stored for callers only. getParameter does not fall back to it for unset keys.
         */
        public final Integer mParameterDefault;

        public FilterParameterInfo(String mParameterName, Range<Integer> mParameterRange, Integer mParameterDefault) {
            this.mParameterName = mParameterName;
            this.mParameterRange = mParameterRange;
            this.mParameterDefault = mParameterDefault;
        }
    };
}
