package com.samsung.android.sdk.camera.filter;

import android.content.Context;

import java.util.List;

/**
 * Manages and creates filter objects.
 * <p>
 * Refer to various methods for more details.
 *
 * @see SCameraFilter
 * @see SCameraFilterInfo
 */
public abstract class SCameraFilterManager {

    /**
     * Initialize a SCameraFilterManager with the given context.
     */
    public SCameraFilterManager(Context context) {
        // The context is kept final for the lifetime of the manager, and subclasses read it
        // through the public field mContext.
        mContext = context;
    }

    /**
     * Returns a list of available {@link SCameraFilterInfo}.
     */
    public abstract List<SCameraFilterInfo> getAvailableFilters();

    /**
     * It returns a list of available {@link SCameraFilterInfo} of the given filter type.
     * <p>
     * {@code filterType} is a type of filter which can be one of the following:
     * <ul>
     *     <li>{@link SCameraFilterInfo#FILTER_TYPE_EFFECT}</li>
     *     <li>{@link SCameraFilterInfo#FILTER_TYPE_FACE_AR}</li>
     * </ul>
     *
     * @see SCameraFilterInfo
     *
     * @param filterType the filter type.
     *
     * @hide
     */
    public abstract List<SCameraFilterInfo> getAvailableFilters(int filterType);

    /**
     * Returns a list of filters available to the package specified by the packageName.
     */
    public abstract List<SCameraFilterInfo> getAvailableFilters(String packageName);

    /**
     * Returns list of filters available to the package specified by the packageName and for the applied scenarios at filterType.
     * <p>
     * {@code filterType} is a type of filter which can be one of the following:
     * <ul>
     *     <li>{@link SCameraFilterInfo#FILTER_TYPE_EFFECT}</li>
     *     <li>{@link SCameraFilterInfo#FILTER_TYPE_FACE_AR}</li>
     * </ul>
     * @see SCameraFilterInfo
     *
     * @hide
     */
    public abstract List<SCameraFilterInfo> getAvailableFilters(String packageName, int filterType);

    /**
     * Creates {@link SCameraFilter} object available on this device.
     *
     * @param packageName the string of the package which has filter resources.
     *
     * @param name filter name.
     */
    public abstract SCameraFilter createFilter(String packageName, String name);

    /**
     * Creates {@link SCameraFilter} object available on this device.
     *
     * @param info filter information.
     */
    public abstract SCameraFilter createFilter(SCameraFilterInfo info);

    /**
     * Assigned once in the constructor and never replaced, so it may be null if a null context was
     * passed in.
     */
    public final Context mContext;
}
