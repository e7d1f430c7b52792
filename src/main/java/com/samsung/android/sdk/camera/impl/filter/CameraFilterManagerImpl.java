/*
 * Finds the camera filters available on the device and turns them into filter descriptions or
 * ready-to-use filter objects. It reads three sources in a fixed order: a hard-coded "No Effect"
 * entry, an XML file of built-in filters on the system partition plus a filter content provider,
 * and a sticker content provider for face AR stickers. The sticker provider is read only when face
 * alignment is supported and the effect processor version is at least 2. Listing calls go through
 * loadFilter, which passes a list so the helpers run in insert mode and append every match.
 * Creation calls go through findFilter, which passes no list so the helpers run in find mode and
 * return the first match. Every filter created here shares the one CameraFilterContextImpl that
 * the constructor initializes and finalize deinitializes.
 */
package com.samsung.android.sdk.camera.impl.filter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.net.Uri;
import android.util.Range;
import android.util.Xml;

import com.samsung.android.sdk.camera.filter.SCameraFilter;
import com.samsung.android.sdk.camera.filter.SCameraFilterInfo;
import com.samsung.android.sdk.camera.filter.SCameraFilterManager;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.NativeUtil;
import com.samsung.android.sdk.camera.impl.internal.Precondition;
import com.samsung.android.sdk.camera.impl.processor.EffectProcessorImpl;
import com.samsung.android.sdk.camera.internal.SDKUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CameraFilterManagerImpl extends SCameraFilterManager {
    /**
     * The single filter context handed to every FilterImpl this manager creates; it lives from the
     * constructor until finalize.
     */
    private CameraFilterContextImpl mCameraFilterContext = null;
    public static final String PACKAGE_FILTER_PROVIDER = "com.samsung.android.provider.filterprovider";
    private static final String TAG = "SEC_SDK/CameraFilterManagerImpl";
    private static final String FILE_NAME = "filename";
    private static final String FILTER_NAME = "name";
    private static final String FILTER_TYPE = "filter_type";
    private static final String FILTER_PACKAGE_NAME = "package_name";
    private static final String FILTER_AUTHORITY = "com.samsung.android.provider.filterprovider/filters/include_deleted";
    private static final String FACE_AR_AUTHORITY = "com.samsung.android.provider.stickerprovider";
    private static final Uri FILTER_URI = Uri.parse("content://" + FILTER_AUTHORITY);
    private static final Uri FACE_AR_URI_AUTHORITY = Uri.parse("content://" + FACE_AR_AUTHORITY);

    private static final String MATCH_PATH_QUERY_INSTALLED_FACE_AR    = "path_query_installed_face_ar";
    private static final int SI_KEY_FILTER_VALUE_GS_NO_EFFECT = 400;
    /**
     * Column order here fixes the cursor positions, so it must stay in step with the INDEX_
     * constants below.
     */
    private static final String[] FILTER_PROJECTION = {
        FILTER_NAME,
        FILE_NAME,
        FILTER_TYPE,
        FILTER_PACKAGE_NAME
    };
    private static final int INDEX_FILTER_NAME = 0;
    private static final int INDEX_FILE_NAME = 1;
    private static final int INDEX_FILTER_TYPE = 2;
    private static final int INDEX_FILTER_PACKAGE_NAME = 3;
    /**
     * A shared instance with a null context, so its info returns no thumbnail; findFilter and
     * loadFilter build their own No Effect copies with the manager's context rather than returning
     * this object.
     */
    public static FilterImpl NO_EFFECT_FILTER = new FilterImpl(
            null,
            new FilterInfoImpl(
                null,
                PACKAGE_FILTER_PROVIDER,
                "No Effect",
                1,
                "internal://" + SI_KEY_FILTER_VALUE_GS_NO_EFFECT
            )
    );

    /**
     * Matched with contains(), not startsWith(). The first prefix is also a substring of the 3D
     * prefix, so the first check alone already admits 3D sticker packages.
     */
    private static final String PREFIX_PACKAGE_PRELOAD_FACE_AR      = "com.samsung.android.app.camera.sticker.facear";
    private static final String PREFIX_PACKAGE_PRELOAD_FACE_AR_3D   = "com.samsung.android.app.camera.sticker.facear3d";

    /**
     * Column positions in the sticker provider's cursor; column 2 is never read.
     */
    private static final int FACE_AR_CURSOR_INDEX_PACKAGE_NAME = 0;
    private static final int FACE_AR_CURSOR_INDEX_STICKER_NAME = 1;
    private static final int FACE_AR_CURSOR_INDEX_THUMBNAIL_RESOURCE_ID = 3;
    private static final int FACE_AR_CURSOR_INDEX_SCENE_TYPE = 4;

    /**
     * Helpers choose the mode themselves: a non-null result list means MODE_INSERT, a null list
     * means MODE_FIND.
     */
    private static final int MODE_INSERT = 1;
    private static final int MODE_FIND = 2;

    /**
     * Filter description with two shapes. XML and provider filters carry an identifier, a
     * thumbnail id of -1 and an empty scene type. Face AR stickers carry a thumbnail resource id
     * and a scene type, with an empty identifier.
     */
    public static class FilterInfoImpl extends SCameraFilterInfo{

        private String mFilterIdentifier;
        private int mThumbnailResourceId;
        private String mSceneType;

        public FilterInfoImpl(Context context, String packageName, String name, int type,
                              String identifier) {
            super(context, packageName, name, type);
            mThumbnailResourceId = -1;
            mSceneType = "";
            mFilterIdentifier = identifier;
        }

        public FilterInfoImpl(Context context, String packageName, String name, int type,
                              int thumbnailResourceId, String sceneType) {
            super(context, packageName, name, type);
            mFilterIdentifier = "";
            mThumbnailResourceId = thumbnailResourceId;
            mSceneType = sceneType;
        }

        public String getFilterIdentifier() {
            return mFilterIdentifier;
        }

        /**
         * Returns null unless a context and a real resource id are present, so only sticker infos
         * created with a context can yield a bitmap. It decodes the resource from the other
         * package's Resources, and any failure is logged and turned into null.
         */
        @Override
        public Bitmap getThumbnailImage() {
            if (mContext == null || mThumbnailResourceId == -1) {
                return null;
            }
            try {
              final PackageManager packageManager = mContext.getPackageManager();
              Resources faceARResources = packageManager
                      .getResourcesForApplication(getPackageName());
              return BitmapFactory.decodeResource(faceARResources,
                      mThumbnailResourceId);
            } catch (PackageManager.NameNotFoundException e) {
                SDKUtil.Log.e(TAG, "Failed to obtain resources for " + getPackageName());
              return null;
            } catch (Exception e) {
                SDKUtil.Log.e(TAG, "Unknown exception while obtaining resources for " + getPackageName());
              return null;
            }
        }

        /**
         * Plain substring tests on the scene type, so a scene type containing both "3D" and
         * "sound" makes both checks true. The empty scene type set by the identifier constructor
         * makes both false.
         */
        public boolean is3DFaceARSticker() {
            return mSceneType.contains("3D");
        }
        public boolean isSoundFaceARSticker() {
            return mSceneType.contains("sound");
        }
    }


    /**
     * Filter returned for face AR stickers in find mode; each of its three processImage overloads
     * throws UnsupportedOperationException.
     */
    public static class FaceARFilterImpl extends FilterImpl {
        public FaceARFilterImpl(CameraFilterContextImpl context, FilterInfoImpl info) {
            super(context, info);
        }

        public synchronized Bitmap processImage(Bitmap input) {
            throw new UnsupportedOperationException(
                    "processImage is not compatible with the FILTER_TYPE_FACE_AR type filter");
        }
        public synchronized void processImage(String inputFilePath, String outputFilePath) {
            throw new UnsupportedOperationException(
                    "processImage is not compatible with the FILTER_TYPE_FACE_AR type filter");
        }

        public synchronized Image processImage(Image input) {
            throw new UnsupportedOperationException(
                    "processImage is not compatible with the FILTER_TYPE_FACE_AR type filter");
        }
    }

    public static class FilterImpl extends SCameraFilter implements Cloneable {
        public FilterImpl(CameraFilterContextImpl context, FilterInfoImpl info) {
            super(info);
            mFilterContext = context;
            initParameterInfo(info);
        }

        /**
         * Declares parameters only for filters from the filter provider package whose names match
         * exactly, with case counting. "Beauty" gets intensity in 0..4; the listed adjustment
         * filters get intensity in -100..100; "Highlights and Shadows" gets two parameters. Type-2
         * stickers whose scene type contains "sound" get a 0..1 "sound" parameter. Every declared
         * parameter is then set to its default of 0.
         */
        private void initParameterInfo(FilterInfoImpl filterInfo) {
            if(filterInfo.getPackageName().equals(PACKAGE_FILTER_PROVIDER)) {
                if (filterInfo.getName().equals("Beauty")) {
                    mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range(0, 4), 0));
                } else if (filterInfo.getName().equals("Brightness")) {
                    mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range(-100, 100), 0));
                } else if (filterInfo.getName().equals("Contrast")) {
                    mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range(-100, 100), 0));
                } else if (filterInfo.getName().equals("Saturate")) {
                    mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range(-100, 100), 0));
                } else if (filterInfo.getName().equals("Temperature")) {
                    mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range(-100, 100), 0));
                } else if (filterInfo.getName().equals("Tint Control")) {
                    mFilterParameterInfoList.add(new FilterParameterInfo("intensity", new Range(-100, 100), 0));
                } else if (filterInfo.getName().equals("Highlights and Shadows")) {
                    mFilterParameterInfoList.add(new FilterParameterInfo("highlight", new Range(-100, 100), 0));
                    mFilterParameterInfoList.add(new FilterParameterInfo("shadow", new Range(-100, 100), 0));
                }
            }
            // Type 2 is the type processFaceAREffectList gives every sticker entry.
            if(filterInfo.getType() == 2){
                if(filterInfo.isSoundFaceARSticker()) {
                    mFilterParameterInfoList.add(new FilterParameterInfo("sound", new Range(0, 1), 0));
                }
            }
            // Seeds the parameter values through setParameter so each declared parameter already
            // has its default before first use.
            if(mFilterParameterInfoList.size() > 0) {
                Iterator<FilterParameterInfo> iterator = mFilterParameterInfoList.iterator();
                while(iterator.hasNext()) {
                    FilterParameterInfo filterParameterInfo = iterator.next();
                    setParameter(filterParameterInfo.mParameterName, filterParameterInfo.mParameterDefault);
                }
            }
        }

        @Override
        public FilterImpl clone() {
            try {
                FilterImpl cloned = (FilterImpl) super.clone();
                this.mFilterParameterMap = (Hashtable) cloned.mFilterParameterMap.clone();
                this.mFilterParameterInfoList = (ArrayList) cloned.mFilterParameterInfoList.clone();

                return cloned;
            } catch (CloneNotSupportedException e) {
                // FilterImpl implements Cloneable, so super.clone() is not expected to throw; the
                // AssertionError marks that path as unreachable.
                throw new AssertionError();
            }
        }
    }

    public CameraFilterManagerImpl(Context context) {
        super(context);
        // The context is created and initialized here, before any filter that will share it can be
        // built.
        mCameraFilterContext = new CameraFilterContextImpl();
        mCameraFilterContext.initialize();
    }

    /**
     * Maps the provider's type text to the numeric type as a decimal string: "SINGLE" gives "1",
     * and anything else, null included, gives "0". Callers compare the result with String.valueOf
     * of the requested int type.
     */
    private String convertFilterType(String type) {
        if (type != null && type.equals("SINGLE")) {
            return String.valueOf(1);
        } else {
            return String.valueOf(0);
        }
    }

    /**
     * Releases the shared filter context when the manager is collected. An IllegalStateException
     * from deinitialize is ignored, and super.finalize() runs in every case.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            if (mCameraFilterContext != null) {
                mCameraFilterContext.deinitialize();
            }
        } catch (IllegalStateException e) {
        } finally {
            super.finalize();
        }
    }

    /**
     * Resolves a package and name pair to a new filter, or returns null if either is null or
     * nothing matches. "No Effect" from the provider package is built directly. Otherwise the XML
     * and the filter provider are searched in find mode, then, if supported, the sticker provider.
     * For example, ("…filterprovider", "Brightness") found in the XML yields a FilterImpl with an
     * intensity parameter preset to 0.
     */
    private SCameraFilter findFilter(String packageName, String name) {
        if (packageName == null || name == null) {
            return null;
        }
        if (packageName.equals(PACKAGE_FILTER_PROVIDER) && name.equals("No Effect")) {
            FilterInfoImpl filterInfoImpl = new FilterInfoImpl(
                    mContext,
                    PACKAGE_FILTER_PROVIDER,
                    "No Effect",
                    1,
                            "internal://" + SI_KEY_FILTER_VALUE_GS_NO_EFFECT
            );
            return new FilterImpl(mCameraFilterContext, filterInfoImpl);
        }

        FilterImpl filterImpl = processFitlerEffectList(null, packageName, name, null);
        if (filterImpl != null) {
            return filterImpl;
        }
        if(NativeUtil.isFaceAlignmentSupported(mContext)){
            if(EffectProcessorImpl.getEffectProcessorVersion() >= 2){
                filterImpl = processFaceAREffectList(null, packageName, name, null);
                if (filterImpl != null) {
                    return filterImpl;
                }
            }
        }
        return null;
    }

    /**
     * A null package or type means no restriction on that field. Types are compared as decimal
     * strings. For example, getAvailableFilters(2) passes "2", which skips No Effect (type 1).
     * convertFilterType only ever yields "0" or "1", so XML and provider entries are skipped too,
     * leaving only face AR stickers.
     */
    private List<SCameraFilterInfo> loadFilter(String targetPackage, String targetType) {
        ArrayList<SCameraFilterInfo> filterList = new ArrayList<SCameraFilterInfo>();

        // No Effect is listed first whenever the query allows the provider package and type 1.
        if ((targetPackage == null || targetPackage.equals(PACKAGE_FILTER_PROVIDER))
                && (targetType == null
                        || targetType.equals(String.valueOf(1)))) {
            FilterInfoImpl filterInfoImpl = new FilterInfoImpl(
                    mContext,
                    PACKAGE_FILTER_PROVIDER,
                    "No Effect",
                    1,
                            "internal://" + SI_KEY_FILTER_VALUE_GS_NO_EFFECT
            );
            filterList.add(filterInfoImpl);
        }

        processFitlerEffectList(filterList, targetPackage, null, targetType);

        if(NativeUtil.isFaceAlignmentSupported(mContext)) {
            if (EffectProcessorImpl.getEffectProcessorVersion() >= 2) {
                processFaceAREffectList(filterList, targetPackage, null, targetType);
            }
        }

        return filterList;
    }

    /**
     * Searches the built-in filter XML. Find mode needs both a target package and a name, and
     * returns the first entry matching both. Insert mode needs a list, appends entries matching
     * the optional package and type, and always returns null. Parse errors are thrown to the
     * caller.
     */
    private FilterInfoImpl processInternalEffect(ArrayList<SCameraFilterInfo> filterList,
                                                 int mode,
                                                 String targetPackage,
                                                 String targetFilter,
                                                 String targetType) throws XmlPullParserException, IOException {
        // Mode is find for check target package with target filter name.
        // Mode is insert for adding all filter to given list with target type.
        if (mode == MODE_FIND) {
            if (targetPackage == null || targetFilter == null) {
                return null;
            }
        } else if (mode == MODE_INSERT) {
            if (filterList == null) {
                return null;
            }
        }

        String xmlData = "";
        BufferedReader reader = null;
        // The whole file is read into a string first; if reading fails, xmlData keeps its initial
        // value and the method returns null just below.
        try {
            reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream("/system/cameradata/preloadfilters/internal_filter.xml"), "UTF-8"));

            String mLine;
            StringBuilder sb = new StringBuilder();
            while ((mLine = reader.readLine()) != null) {
                sb.append(mLine).append("\n");
            }
            reader.close();
            xmlData = sb.toString();
        } catch (IOException e) {
            if (reader != null) {
                reader.close();
            }
            e.printStackTrace();
        }

        if (xmlData.equals("")) {
            return null;
        }

        // Namespace processing is off, so tag names compare as plain local text. The root must be
        // "internal_filter", or require throws XmlPullParserException.
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(new StringReader(xmlData));
        parser.nextTag();

        parser.require(XmlPullParser.START_TAG, null, "internal_filter");
        // Walks the children of the root until its end tag. Text events are skipped, each "filter"
        // element is parsed, and any other element is skipped along with its whole subtree.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getName().equals("filter")) {
                FilterInfoImpl infoImpl = readFilter(parser);
                // In find mode a null info, from a missing name or an unavailable Beauty entry,
                // fails the check, and the scan simply moves on.
                if (mode == MODE_FIND) {
                    if (infoImpl != null
                            && targetPackage.equals(infoImpl.getPackageName())
                            && targetFilter.equals(infoImpl.getName())) {
                        return infoImpl;
                    }
                } else if (mode == MODE_INSERT) {
                    if (infoImpl == null) {
                        continue;
                    }
                    // Both filters are optional, so insert mode with null package and null type
                    // adds every parsed entry.
                    if (targetPackage == null || targetPackage.equals(infoImpl.getPackageName())) {
                        if (targetType == null
                                || targetType.equals(String.valueOf(infoImpl.getType()))) {
                            filterList.add(infoImpl);
                        }
                    }
                }
            } else {
                skip(parser);
            }
        }
        return null;
    }

    /**
     * Reads one filter element, with child tags "package", "name", "type" and "identifier" in any
     * order; unknown children are skipped. Returns null when no name is given, or for "Beauty"
     * when the native core base is not loaded. The type text passes through convertFilterType, so
     * only "SINGLE" gives type 1.
     */
    private FilterInfoImpl readFilter(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, null, "filter");
        String name = null;
        String packageName = null;
        String type = null;
        String identifier = null;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = parser.getName();
            if (tag.equals("package")) {
                packageName = readText(parser, "package");
            } else if (tag.equals(FILTER_NAME)) {
                name = readText(parser, FILTER_NAME);
            } else if (tag.equals("type")) {
                type = readText(parser, "type");
            } else if (tag.equals("identifier")) {
                identifier = readText(parser, "identifier");
            } else {
                skip(parser);
            }
        }
        if (name == null) {
            return null;
        }
        if (!NativeProcessor.checkCoreBaseLoaded() && name.equals("Beauty")) {
            return null;
        }
        return new FilterInfoImpl(
                mContext,
                packageName,
                name,
                Integer.parseInt(convertFilterType(type)),
                            "internal://" + identifier);
    }

    /**
     * Returns the element's text, or "" when the element is empty. It leaves the parser on the
     * element's end tag, so the caller's next() moves to the following sibling.
     */
    private String readText(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        String result = "";
        parser.require(XmlPullParser.START_TAG, null, endTag);
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, null, endTag);
        return result;
    }

    /**
     * Skips the current element and everything inside it by counting depth. For <a><b/></a>, depth
     * is 1 at <a>, 2 at <b>, 1 at </b> and 0 at </a>, where the loop stops. It must be called on a
     * start tag or it throws IllegalStateException.
     */
    private void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
            case XmlPullParser.END_TAG:
                depth--;
                break;
            case XmlPullParser.START_TAG:
                depth++;
                break;
            }
        }
    }

    /**
     * Reads installed stickers from the sticker provider. Insert mode appends each matching
     * sticker as a type-2 info and returns null. Find mode returns a FaceARFilterImpl for the
     * first match. Any exception is logged and ends the scan, and the cursor is closed in every
     * case.
     */
    private FilterImpl  processFaceAREffectList(ArrayList<SCameraFilterInfo> filterList,
                                            String targetPackage,
                                            String targetFilter,
                                            String targetType)
    {
        int mode = (filterList!=null) ? MODE_INSERT:MODE_FIND;
        Cursor cursor = null;
        try {
            // Full rows are requested (null projection), so the FACE_AR_CURSOR_INDEX constants
            // must match the provider's column order.
            cursor = mContext.getContentResolver().query(
                    Uri.withAppendedPath(FACE_AR_URI_AUTHORITY, MATCH_PATH_QUERY_INSTALLED_FACE_AR),
                    null, null, null, null);

            if (cursor == null) {
                SDKUtil.Log.w(TAG, "Cursor null");
                return null;
            }

            while (cursor.moveToNext()) {
                String packageName = cursor.getString(FACE_AR_CURSOR_INDEX_PACKAGE_NAME);
                String name = cursor.getString(FACE_AR_CURSOR_INDEX_STICKER_NAME);
                int thumbnailResourceId = cursor.getInt(FACE_AR_CURSOR_INDEX_THUMBNAIL_RESOURCE_ID);
                String sceneType = cursor.getString(FACE_AR_CURSOR_INDEX_SCENE_TYPE);

                SDKUtil.Log.v(TAG, "Pgk: " + packageName + " Name: " + name);

                // only face ar sticker packages, skipping the preloaded 3d rabbit/dog/cat
                if ((!packageName.contains(PREFIX_PACKAGE_PRELOAD_FACE_AR) &&
                    !packageName.contains(PREFIX_PACKAGE_PRELOAD_FACE_AR_3D))
                     || (packageName.equals(PREFIX_PACKAGE_PRELOAD_FACE_AR_3D+".preload")
                         && (name.equals("rabbit") || name.equals("dog") || name.equals("cat"))
                           )) {
                    continue;
                }
                // Every sticker is type 2, so a requested type other than "2" rejects each row and
                // the method ends up adding or returning nothing.
                if (targetType != null
                    && !targetType.equals(String.valueOf(2))) {
                    continue;
                }

                // A null target package or name matches any value, so listing with no package adds
                // every sticker that passed the package checks above.
                if (targetPackage == null || targetPackage.equals(packageName)) {
                    if (targetFilter == null || targetFilter.equals(name)) {
                        FilterInfoImpl filterInfo
                                = new FilterInfoImpl(
                                        mContext,
                                        packageName,
                                        name,
                                        2,
                                        thumbnailResourceId,
                                        sceneType);
                        if (mode == MODE_INSERT) {
                            filterList.add(filterInfo);
                        } else { //MODE_FIND
                            return new FaceARFilterImpl(
                                      mCameraFilterContext,
                                      filterInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;

    }

    /**
     * Searches built-in XML filters first, then the filter provider. In find mode an XML hit
     * returns at once; in insert mode XML entries are appended before provider rows. XML read or
     * parse errors are logged, and the provider is still queried.
     */
    private FilterImpl processFitlerEffectList(ArrayList<SCameraFilterInfo> filterList,
                                           String targetPackage,
                                           String targetFilter,
                                           String targetType) {

        int mode = (filterList!=null) ? MODE_INSERT:MODE_FIND;

        try {
            FilterInfoImpl infoImpl  = processInternalEffect(filterList,
                                                         mode,
                                                         targetPackage,
                                                         targetFilter,
                                                         targetType);
            if (infoImpl != null) {
                return new FilterImpl(mCameraFilterContext, infoImpl);
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Cursor cursor = null;
        try {
            // Rows come back in FILTER_PROJECTION order, read through the INDEX_ constants.
            cursor = mContext.getContentResolver().query(FILTER_URI, FILTER_PROJECTION, null, null, null);
            if (cursor == null) {
                return null;
            }
            while (cursor.moveToNext()) {
                // Rows whose name, file or type column is null or holds a placeholder text are
                // skipped.
                String nameColumn = cursor.getString(INDEX_FILTER_NAME);
                if (nameColumn == null || nameColumn.equals("Unnamed filter")) {
                    continue;
                }

                String fileColumn = cursor.getString(INDEX_FILE_NAME);
                if (fileColumn == null || fileColumn.equals("Unnamed filter")) {
                    continue;
                }

                String typeColumn = cursor.getString(INDEX_FILTER_TYPE);
                if (typeColumn == null || typeColumn.equals("Unknown FilterType")) {
                    continue;
                }

                // Converted before comparison, so a "SINGLE" row matches a requested type of "1"
                // and any other type text matches "0".
                String type = convertFilterType(typeColumn);
                if (targetType != null && !targetType.equals(type)) {
                    continue;
                }

                String packageColumn = cursor.getString(INDEX_FILTER_PACKAGE_NAME);
                // Rows without a package name are skipped, since the identifier below is derived
                // from it.
                if (packageColumn != null && !packageColumn.isEmpty()) {
                    if (targetPackage == null || targetPackage.equals(packageColumn)) {
                        if (targetFilter == null || targetFilter.equals(nameColumn)) {
                            int identifierLength = packageColumn.length();
                            String identifier = fileColumn.substring(identifierLength + 1);
                            FilterInfoImpl filterInfo = new FilterInfoImpl(
                                    mContext,
                                    packageColumn,
                                    nameColumn,
                                    Integer.parseInt(type),
                                            "external://" + packageColumn + "," + identifier);
                            if (mode == MODE_INSERT) {
                                filterList.add(filterInfo);
                            } else { //MODE_FIND
                                return new FilterImpl(mCameraFilterContext, filterInfo);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors from the query or row parsing are logged; insert mode keeps the rows already
            // added, and find mode returns null.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    public SCameraFilter createFilter(SCameraFilterInfo info) {
        // Only the package and name of the given info are used for the lookup; its type and
        // identifier play no part.
        Precondition.checkNotNull(info, "filterInfo must not null");
        return findFilter(info.getPackageName(), info.getName());
    }

    @Override
    public SCameraFilter createFilter(String packageName, String filterName) {
        // Both arguments must be non-null; otherwise the call fails before any source is searched.
        Precondition.checkNotNull(packageName, "packageName must not null");
        Precondition.checkNotNull(filterName, "filterName must not null");
        return findFilter(packageName, filterName);
    }

    @Override
    public List<SCameraFilterInfo> getAvailableFilters() {
        // Each call searches every source again and wraps a new list, so later installs show up on
        // the next call and callers cannot change the result.
        return Collections.unmodifiableList(loadFilter(null, null));
    }

    @Override
    public List<SCameraFilterInfo> getAvailableFilters(int type) {
        // The int type is passed as its decimal string, to match the string comparisons in the
        // helpers.
        return Collections.unmodifiableList(loadFilter(null, String.valueOf(type)));
    }

    @Override
    public List<SCameraFilterInfo> getAvailableFilters(String packageName) {
        Precondition.checkNotNull(packageName, "packageName must not null");
        return Collections.unmodifiableList(loadFilter(packageName, null));
    }

    @Override
    public List<SCameraFilterInfo> getAvailableFilters(String packageName, int type) {
        Precondition.checkNotNull(packageName, "packageName must not null");
        return Collections.unmodifiableList(loadFilter(packageName, String.valueOf(type)));
    }
}
