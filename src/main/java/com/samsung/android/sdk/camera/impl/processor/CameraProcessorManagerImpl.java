/*
 * Builds the list of still sizes and the set of processors this device can offer, then creates
 * processors on request. The constructor first fills a size set from a fixed list plus the JPEG
 * and YUV_420_888 output sizes of every camera. It then walks a table of processor rows, keeps
 * those that pass the feature and native-library checks, and loads each implementation class and
 * its public type constant by reflection. createProcessor looks a processor up by name and builds
 * it with the collected sizes. The manager holds at most one live processor and closes the old one
 * before it makes another.
 */
package com.samsung.android.sdk.camera.impl.processor;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Size;

import com.samsung.android.sdk.camera.impl.internal.NativeProcessor;
import com.samsung.android.sdk.camera.impl.internal.SizeAreaComparator;
import com.samsung.android.sdk.camera.internal.SDKUtil;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public class CameraProcessorManagerImpl extends SCameraProcessorManager {

    private static final String TAG = "SEC_SDK/CameraProcessorManagerImpl";

    /**
     * Chosen once when the class loads: API 23 (M) and later also report high-resolution output
     * sizes, older levels only the regular ones.
     */
    private static final GetOutputSizeHelperBase HELPER_IMPL = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? new GetOutputSizeHelperImpl23() : new GetOutputSizeHelperImpl21();
    /**
     * Keyed by the feature name in the first column of the processor table. The LinkedHashMap
     * keeps table order, so the available-type list follows that order.
     */
    private final Map<String, ProcessorInfo> mMap;
    /**
     * Holds every candidate size, largest area first, and is shared with each processor this
     * manager creates.
     */
    private final SortedSet<Size> mSupportedSizeSet;
    /**
     * The one processor this manager keeps alive, or null. It is replaced on each createProcessor
     * call.
     */
    private SCameraProcessor mProcessorInstance = null;

    public CameraProcessorManagerImpl(Context context) {
        super(context);

        CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);

        // The comparator is reversed, so iteration runs from largest to smallest area. A TreeSet
        // treats sizes that compare as 0 as one element, so 1920x1080, which is listed three times
        // below, is stored once.
        mSupportedSizeSet = new TreeSet<>(Collections.reverseOrder(new SizeAreaComparator()));

        mSupportedSizeSet.addAll(Arrays.asList(
                new Size(1440, 1440),
                new Size(720, 720),
                new Size(1920, 1080),
                new Size(1440, 1080),
                new Size(1088, 1088),
                new Size(1280, 720),
                new Size(1056, 704),
                new Size(1024, 768),
                new Size(960, 720),
                new Size(800, 450),
                new Size(720, 720),
                new Size(720, 480),
                new Size(640, 480),
                new Size(352, 288),
                new Size(320, 240),
                new Size(256, 144),
                new Size(176, 144),
                new Size(5312, 2988),
                new Size(3984, 2988),
                new Size(3264, 2448),
                new Size(3264, 1836),
                new Size(2976, 2976),
                new Size(2048, 1152),
                new Size(1920, 1080),
                new Size(1280, 720),
                new Size(960, 720),
                new Size(640, 480),
                new Size(1920, 1080),
                new Size(1280, 720),
                new Size(640, 480),
                new Size(320, 240)
        ));

        // One try wraps the whole camera loop, so a failure on one camera ends the scan for the
        // rest. Sizes added before the failure are kept, and the error is only logged.
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);

                StreamConfigurationMap map = characteristics
                        .get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);

                if (HELPER_IMPL != null) {
                    mSupportedSizeSet.addAll(HELPER_IMPL.getOutputSizes(map, ImageFormat.JPEG));
                    mSupportedSizeSet.addAll(HELPER_IMPL.getOutputSizes(map, ImageFormat.YUV_420_888));
                }
            }
        } catch (CameraAccessException e) {
            SDKUtil.Log.v(TAG, "Fail to access camera.", e);
        } catch (Throwable throwable) {
            SDKUtil.Log.v(TAG, "Unknown error.", throwable);
        }

        mMap = new LinkedHashMap<>();

        // Each row holds three strings: the feature name (also the processor name and map key),
        // the implementation class name, and the name of the matching static ProcessorType field
        // in SCameraProcessorManager.
        String[][] processors = new String[][]{
                {"com.samsung.android.sdk.camera.processor.panorama", "com.samsung.android.sdk.camera.impl.processor.PanoramaProcessorImpl", "PROCESSOR_TYPE_PANORAMA"},
                {"com.samsung.android.sdk.camera.processor.lls", "com.samsung.android.sdk.camera.impl.processor.LowLightProcessorImpl", "PROCESSOR_TYPE_LOW_LIGHT"},
                {"com.samsung.android.sdk.camera.processor.effect", "com.samsung.android.sdk.camera.impl.processor.EffectProcessorImpl", "PROCESSOR_TYPE_EFFECT"},
                {"com.samsung.android.sdk.camera.processor.hdr", "com.samsung.android.sdk.camera.impl.processor.HdrProcessorImpl", "PROCESSOR_TYPE_HDR"},
                {"com.samsung.android.sdk.camera.processor.dof", "com.samsung.android.sdk.camera.impl.processor.DepthOfFieldProcessorImpl", "PROCESSOR_TYPE_DEPTH_OF_FIELD"},
                {"com.samsung.android.sdk.camera.processor.haze", "com.samsung.android.sdk.camera.impl.processor.HazeRemoveProcessorImpl", "PROCESSOR_TYPE_HAZE_REMOVE"},
                {"com.samsung.android.sdk.camera.processor.gif", "com.samsung.android.sdk.camera.impl.processor.GifProcessorImpl", "PROCESSOR_TYPE_GIF"}
        };

        for (String[] info : processors) {
            // A row is skipped unless the device reports its feature. The haze and gif rows pass
            // this check even without the feature.
            if (!(mContext.getPackageManager().hasSystemFeature(info[0]) ||
                    ("com.samsung.android.sdk.camera.processor.haze".equals(info[0]) || "com.samsung.android.sdk.camera.processor.gif".equals(info[0])))) {
                continue;
            }
            // Every processor except effect needs the native core library. When it is not loaded,
            // only the effect row can be registered, and only if its feature check passed.
            if (!"com.samsung.android.sdk.camera.processor.effect".equals(info[0]) && !NativeProcessor.checkCoreBaseLoaded()) {
                continue;
            }
            // The class is loaded and initialized with this class's loader. The type constant is
            // read as a static field through get(null), so both must exist under the exact names
            // in the table.
            try {
                @SuppressWarnings("unchecked")
                Class<? extends SCameraProcessor> cls = (Class<? extends SCameraProcessor>)
                        Class.forName(info[1], true, CameraProcessorManagerImpl.class.getClassLoader());
                @SuppressWarnings("unchecked")
                SCameraProcessorManager.ProcessorType<? extends SCameraProcessor> type =
                        (SCameraProcessorManager.ProcessorType<? extends SCameraProcessor>)
                                SCameraProcessorManager.class.getDeclaredField(info[2]).get(null);
                mMap.put(info[0], new ProcessorInfo(type, cls));
            } catch (ClassNotFoundException | IllegalAccessException | IllegalArgumentException |
                     NoSuchFieldException | SecurityException e) {
                // A reflection failure drops only this row. That processor is absent from the map,
                // and isProcessorAvailable reports false for it.
                SDKUtil.Log.e(TAG, "Unable to find implementation Class for (" + info[0] + ")", e);
            }
        }
    }

    @Override
    public SCameraProcessor createProcessor(String processorName) {
        // Any earlier processor is closed before a new one is made, even when the new name is
        // unknown. Exceptions from close are swallowed, so the old one is dropped regardless.
        if (mProcessorInstance != null) {
            SDKUtil.Log.v(TAG, "Processor " + mProcessorInstance + " is alread created. Close it.");
            try {
                mProcessorInstance.close();
            } catch (Exception e) {
                // ignore exception;
            }
            mProcessorInstance = null;
        }
        // An unknown name leaves the field null, so the caller gets null and no processor stays
        // open.
        if (mMap.containsKey(processorName)) {
            // Each processor gets its own array in set order, largest area first. The result may
            // be null if reflective construction fails.
            mProcessorInstance = mMap.get(processorName).createProcessor(mContext, mSupportedSizeSet.toArray(new Size[0]));
        }
        return mProcessorInstance;
    }

    private List<String> getAvailableProcessorNameList() {
        // Returns a read-only snapshot of the registered names, in table order.
        return Collections.unmodifiableList(new ArrayList<>(mMap.keySet()));
    }

    @Override
    public List<ProcessorType<?>> getAvailableProcessorTypeList() {
        // Collects the type constant of each registered processor, in registration order, into a
        // read-only list.
        List<ProcessorType<?>> list = new ArrayList<>();
        for (String key : mMap.keySet()) {
            list.add(mMap.get(key).getKey());
        }
        return Collections.unmodifiableList(list);
    }

    @Override
    public boolean isProcessorAvailable(ProcessorType<?> type) {
        // A null type is looked up as "". No table name is empty, so null always returns false.
        return getAvailableProcessorNameList().contains(type == null ? "" : type.getName());
    }

    /**
     * Pairs a public processor type constant with the implementation class that is built for it.
     */
    public static class ProcessorInfo {

        private SCameraProcessorManager.ProcessorType<?> mKey;

        private Class<? extends SCameraProcessor> mProcessorClass;

        /**
         * The class must have a public (Context, Size[]) constructor. Any failure in lookup or
         * construction is logged and yields null rather than an exception.
         */
        public SCameraProcessor createProcessor(Context context, Size[] sizes) {
            SCameraProcessor newInstance = null;
            try {
                newInstance = mProcessorClass.getConstructor(Context.class, Size[].class).newInstance(context, sizes);
            } catch (Exception e) {
                SDKUtil.Log.e(TAG, "Unable to create instance for " + getKey().getName(), e);
            }
            return newInstance;
        }

        public ProcessorInfo(SCameraProcessorManager.ProcessorType<? extends SCameraProcessor> key, Class<? extends SCameraProcessor> processorClass) {
            mKey = key;
            mProcessorClass = processorClass;
        }

        public SCameraProcessorManager.ProcessorType<?> getKey() {
            return mKey;
        }
    }

    /**
     * Keeps the API-level-specific size query behind one interface, so the constructor never calls
     * a newer framework method directly.
     */
    public interface GetOutputSizeHelperBase {

        List<Size> getOutputSizes(StreamConfigurationMap streamConfigurationMap, int format);
    }

    public static class GetOutputSizeHelperImpl21 implements GetOutputSizeHelperBase {

        /**
         * Private: the only instance is created by HELPER_IMPL's initializer in the enclosing
         * class.
         */
        private GetOutputSizeHelperImpl21() {}

        @Override
        public List<Size> getOutputSizes(StreamConfigurationMap map, int format) {
            return GetOutputSizeImpl21.getOutputSizes(map, format);
        }
    }

    public static class GetOutputSizeHelperImpl23 implements GetOutputSizeHelperBase {

        private GetOutputSizeHelperImpl23() {}

        @Override
        public List<Size> getOutputSizes(StreamConfigurationMap map, int format) {
            return GetOutputSizeImpl23.getOutputSizes(map, format);
        }
    }
}
