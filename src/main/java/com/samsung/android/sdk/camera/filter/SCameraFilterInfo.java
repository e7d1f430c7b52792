package com.samsung.android.sdk.camera.filter;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Provide basic information that describes a filter.
 *
 * @see SCameraFilter
 * @see SCameraFilterManager
 */
public abstract class SCameraFilterInfo {
    /**
     * Public and mutable. It is set only by the constructor shown here.
     */
    public Context mContext;

    /**
     * No filter type.
     *
     * @hide
     */
    public static final int FILTER_TYPE_NONE = 0;

    /**
     * Filter type is filter whose effect is applied to camera preview image only.
     */
    public static final int FILTER_TYPE_EFFECT = 1;

    /**
     * Filter type is augmented reality filter whose effect is applied to camera preview image.
     *
     * @hide
     */
    public static final int FILTER_TYPE_FACE_AR = 2;

    /**
     * The name of the package that contains the filter.
     */
    private String mPackageName;

    /**
     * Filter Name has a string within the package.
     */
    private String mFilterName;

    /**
     * Filter Type has one of filter types.
     *
     * @see SCameraFilterInfo#FILTER_TYPE_EFFECT
     * @see SCameraFilterInfo#FILTER_TYPE_FACE_AR
     *
     * @hide
     */
    private int mFilterType;

    /**
     * The primary constructor to create a SCameraFilterInfo instance.
     *
     * @param context the context.
     *
     * @param packageName the name of the package to filter.
     *
     * @param filterName the name of the filter to find in the specific filter package.
     *
     * @param filterType the type of the filter.
     *
     *@see SCameraFilterInfo#FILTER_TYPE_EFFECT
     *@see SCameraFilterInfo#FILTER_TYPE_FACE_AR
     */
    public SCameraFilterInfo(Context context, String packageName, String filterName, int filterType) {
        // No argument is validated, so getName and getPackageName may return null if null was
        // passed in.
        mContext = context;
        mPackageName = packageName;
        mFilterName = filterName;
        mFilterType = filterType;
    }

    /**
     * Returns a name of filter, if there is a name
     */
    public String getName() {
        return mFilterName;
    }

    /**
     * Returns a filter package name, if there is a package.
     */
    public String getPackageName() {
        return mPackageName;
    }

    /**
     * Returns thumbnail bitmap for the filter
     */
    public abstract Bitmap getThumbnailImage();

    /*
     * Returns a type of filter.
     *
     * @see SCameraFilterInfo#FILTER_TYPE_EFFECT
     * @see SCameraFilterInfo#FILTER_TYPE_FACE_AR
     *
     * @hide
     */
    public int getType() {
        // Returns the value given to the constructor unchanged. Nothing checks that it matches one
        // of the FILTER_TYPE constants.
        return mFilterType;
    }
}
