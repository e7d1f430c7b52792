/*
 * Adapts a NativeProcessorParameters store to the SCameraProcessorParameter key API. getBase and
 * setBase turn each public key into a native key with the same name and type, then look that name
 * up in two static command maps. Those maps are shared by all instances and filled once in the
 * static initializer. Keys with a command are either converted, with NV21 and YUV_420_888 swapped
 * for the still-format keys, or redirected, as the filter effect lives in mFilter rather than in
 * the store. All other keys go straight to the store. getAllAvailableKeys reflects over the key
 * holder class chain and keeps only keys named in AVAILABLE_KEY_LIST.
 */
package com.samsung.android.sdk.camera.impl.processor;

import android.graphics.ImageFormat;

import com.samsung.android.sdk.camera.filter.SCameraFilter;
import com.samsung.android.sdk.camera.impl.filter.CameraFilterManagerImpl;
import com.samsung.android.sdk.camera.impl.internal.GetCommand;
import com.samsung.android.sdk.camera.impl.internal.NativeProcessorParameters;
import com.samsung.android.sdk.camera.impl.internal.SetCommand;
import com.samsung.android.sdk.camera.impl.internal.TypeReferenceForSDK;
import com.samsung.android.sdk.camera.processor.SCameraEffectProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessor;
import com.samsung.android.sdk.camera.processor.SCameraProcessorParameter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessorParameterImpl extends SCameraProcessorParameter {
    /**
     * Getter overrides, keyed by key name and written only in the static initializer; a name with
     * no entry is read plainly from the store.
     */
    private static final Map<String, GetCommand> sGetCommandMap = new HashMap<>();
    /**
     * Setter overrides keyed by name. The two format-list keys have getters but no setters here,
     * so list values are written to the store without conversion.
     */
    private static final Map<String, SetCommand> sSetCommandMap = new HashMap<>();
    /**
     * Class whose declared Key fields, along with those of its superclasses below Object, are
     * scanned by getAllAvailableKeys.
     */
    private final Class<?> mHolderType;
    /**
     * Backing store for every key except the filter effect; it is public and also returned by
     * getNativeParameter, so writes made on it directly skip the format conversion.
     */
    public final NativeProcessorParameters mNativeParameter;
    /**
     * Filter effect value, held outside the native store; it stays null until a FilterImpl is set,
     * and both set and get pass through clone().
     */
    private CameraFilterManagerImpl.FilterImpl mFilter;


    static {
        // The getters for the four still-format keys report native format NV21 as YUV_420_888, and
        // the setters store YUV_420_888 as NV21. Any new format key needs both directions to stay
        // symmetric.
        sGetCommandMap.put(SCameraProcessor.STILL_INPUT_FORMAT_LIST.getName(), new GetCommand() {
            @Override
            public <T> T getValue(ProcessorParameterImpl processorParameter, NativeProcessorParameters nativeParameter, NativeProcessorParameters.Key<T> key) {
                // NV21 entries are overwritten in the array returned by the store. Null
                // passes through as null.
                int[] formats = (int[]) nativeParameter.get(key);
                if (formats != null) {
                    for (int i = 0; i < formats.length; i++) {
                        if (formats[i] == ImageFormat.NV21) {
                            formats[i] = ImageFormat.YUV_420_888;
                        }
                    }
                }
                return (T) formats;
            }
        });
        // Same rewrite as the input list: a stored {NV21, JPEG} reads back as {YUV_420_888, JPEG}.
        sGetCommandMap.put(SCameraProcessor.STILL_OUTPUT_FORMAT_LIST.getName(), new GetCommand() {
            @Override
            public <T> T getValue(ProcessorParameterImpl processorParameter, NativeProcessorParameters nativeParameter, NativeProcessorParameters.Key<T> key) {
                int[] formats = (int[]) nativeParameter.get(key);
                if (formats != null) {
                    for (int i = 0; i < formats.length; i++) {
                        if (formats[i] == ImageFormat.NV21) {
                            formats[i] = ImageFormat.YUV_420_888;
                        }
                    }
                }
                return (T) formats;
            }
        });
        // Single-value form of the list rewrite: a stored NV21 reads as YUV_420_888, while a
        // stored JPEG reads as JPEG.
        sGetCommandMap.put(SCameraProcessor.STILL_INPUT_FORMAT.getName(), new GetCommand() {
            @Override
            public <T> T getValue(ProcessorParameterImpl processorParameter, NativeProcessorParameters nativeParameter, NativeProcessorParameters.Key<T> key) {
                Integer format = (Integer) nativeParameter.get(key);
                Integer result = format;
                // A null or non-NV21 value is returned as is.
                if (format != null && format.intValue() == ImageFormat.NV21) {
                    result = Integer.valueOf(ImageFormat.YUV_420_888);
                }
                return (T) result;
            }
        });
        sGetCommandMap.put(SCameraProcessor.STILL_OUTPUT_FORMAT.getName(), new GetCommand() {
            @Override
            public <T> T getValue(ProcessorParameterImpl processorParameter, NativeProcessorParameters nativeParameter, NativeProcessorParameters.Key<T> key) {
                Integer format = (Integer) nativeParameter.get(key);
                Integer result = format;
                if (format != null && format.intValue() == ImageFormat.NV21) {
                    result = Integer.valueOf(ImageFormat.YUV_420_888);
                }
                return (T) result;
            }
        });
        // Ignores the native key and store entirely and answers from mFilter, returning its
        // clone() or null when no filter has been set.
        sGetCommandMap.put(SCameraEffectProcessor.FILTER_EFFECT.getName(), new GetCommand() {
            @Override
            public <T> T getValue(ProcessorParameterImpl processorParameter, NativeProcessorParameters nativeParameter, NativeProcessorParameters.Key<T> key) {
                if (processorParameter.mFilter != null) {
                    return (T) processorParameter.mFilter.clone();
                }
                return null;
            }
        });

        // Round trip: setting YUV_420_888 stores NV21, and the matching getter turns it back into
        // YUV_420_888, so callers see the value they wrote.
        sSetCommandMap.put(SCameraProcessor.STILL_INPUT_FORMAT.getName(), new SetCommand() {
            @Override
            public <T> void setValue(ProcessorParameterImpl processorParameter, NativeProcessorParameters nativeParameter, NativeProcessorParameters.Key<T> key, T value) {
                Integer format = (Integer) value;
                // Null and every code except YUV_420_888 are stored unchanged.
                if (format == null || format.intValue() != ImageFormat.YUV_420_888) {
                    nativeParameter.set(key, (T) format);
                } else {
                    nativeParameter.set(key, (T) Integer.valueOf(ImageFormat.NV21));
                }
            }
        });
        sSetCommandMap.put(SCameraProcessor.STILL_OUTPUT_FORMAT.getName(), new SetCommand() {
            @Override
            public <T> void setValue(ProcessorParameterImpl processorParameter, NativeProcessorParameters nativeParameter, NativeProcessorParameters.Key<T> key, T value) {
                Integer format = (Integer) value;
                if (format == null || format.intValue() != ImageFormat.YUV_420_888) {
                    nativeParameter.set(key, (T) format);
                } else {
                    nativeParameter.set(key, (T) Integer.valueOf(ImageFormat.NV21));
                }
            }
        });
        // A value that is not a FilterImpl, including null, is ignored and mFilter keeps its
        // previous filter; the native store is never written for this key.
        sSetCommandMap.put(SCameraEffectProcessor.FILTER_EFFECT.getName(), new SetCommand() {
            @Override
            public <T> void setValue(ProcessorParameterImpl processorParameter, NativeProcessorParameters nativeParameter, NativeProcessorParameters.Key<T> key, T value) {
                if (value instanceof CameraFilterManagerImpl.FilterImpl) {
                    CameraFilterManagerImpl.FilterImpl temp = (CameraFilterManagerImpl.FilterImpl) value;
                    temp.clone();
                    processorParameter.mFilter = temp.clone();
                }
            }
        });
    }

    /**
     * Starts with an empty native store and no filter.
     */
    public ProcessorParameterImpl(Class<?> keyHolderType) {
        super(keyHolderType);
        this.mNativeParameter = new NativeProcessorParameters();
        this.mHolderType = keyHolderType;
    }

    /**
     * mNativeParameter is a new object filled by flattening otherParams and unflattening the
     * result, so later sets on this instance do not go to otherParams. mFilter starts null,
     * because a filter is never kept in a native store.
     */
    public ProcessorParameterImpl(NativeProcessorParameters otherParams, Class<?> keyHolderType) {
        super(keyHolderType);
        this.mNativeParameter = new NativeProcessorParameters();
        this.mNativeParameter.unflatten(otherParams.flatten());
        this.mHolderType = keyHolderType;
    }

    @Override
    public <T> T getBase(SCameraProcessorParameter.Key<T> key, TypeReferenceForSDK<T> type) {
        // The native key is rebuilt from the public key's name on each call, and the command
        // lookup uses that same name, so both must match the strings used in the static
        // initializer.
        NativeProcessorParameters.Key<T> nativekey = new NativeProcessorParameters.Key(key.getName(), type);
        GetCommand getCommand = sGetCommandMap.get(key.getName());
        if (getCommand != null) {
            return getCommand.getValue(this, this.mNativeParameter, nativekey);
        }
        return this.mNativeParameter.get(nativekey);
    }

    @Override
    public <T> void setBase(SCameraProcessorParameter.Key<T> key, TypeReferenceForSDK<T> type, T value) {
        // Mirrors getBase: a registered command decides whether and how the value reaches the
        // store, and every other key is written as given.
        NativeProcessorParameters.Key<T> nativeKey = new NativeProcessorParameters.Key(key.getName(), type);
        SetCommand setCommand = sSetCommandMap.get(key.getName());
        if (setCommand != null) {
            setCommand.setValue(this, this.mNativeParameter, nativeKey, value);
        } else {
            this.mNativeParameter.set(nativeKey, value);
        }
    }

    /**
     * Returns the live store, the same object held in mNativeParameter.
     */
    public NativeProcessorParameters getNativeParameter() {
        return this.mNativeParameter;
    }

    @Override
    public Class<?> getKeyHolderClass() {
        return this.mHolderType;
    }

    /**
     * Result order follows the class chain from the holder class upward, and within each class the
     * order returned by getDeclaredFields.
     */
    public List<Key<?>> getAllAvailableKeys() {
        // Names of the keys the store reports as available; only holder fields whose key name is
        // in this list are returned.
        List<String> allKeyList = Arrays.asList(get(SCameraProcessorParameter.AVAILABLE_KEY_LIST));
        List<Key<?>> availableKeyList = new ArrayList();
        Class<?> classType = getKeyHolderClass();
        do {
            for (Field field : classType.getDeclaredFields()) {
                // Selects fields whose declared type can hold a Key.
                if (field.getType().isAssignableFrom(Key.class)) {
                    Key<?> key;
                    try {
                        // For static fields the receiver is ignored. Any reflection failure is
                        // turned into an AssertionError rather than passed on as a checked
                        // exception.
                        key = (Key) field.get(this);
                    } catch (IllegalArgumentException e) {
                        throw new AssertionError("Can't get IllegalAccessException", e);
                    } catch (IllegalAccessException e2) {
                        throw new AssertionError("Can't get IllegalArgumentException", e2);
                    }
                    if (allKeyList.contains(key.getName())) {
                        availableKeyList.add(key);
                    }
                }
            }
            // The do-while scans the holder class itself first, then climbs one superclass per
            // pass and stops before Object.
            classType = classType.getSuperclass();
        } while (!classType.equals(Object.class));
        return availableKeyList;
    }
}
