// Stand-in for the vendor camera SDK's marshalers of processor parameters (vendor SDK not served).
// Values become the text of a "key=value;key=value" parameter string: numbers in decimal, a Size as
// "WxH", arrays and ranges as comma-separated items.
package com.samsung.android.sdk.camera.impl.internal;

import android.util.Range;
import android.util.Size;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class MarshalerRegistry {

    private MarshalerRegistry() {
    }

    public interface StringMarshaler<T> {
        String marshal(T value);

        T unmarshal(String value);
    }

    public static StringMarshaler<?> getMarshaler(TypeReferenceForSDK<?> typeReference) {
        Type type = typeReference.getType();
        if (type == int.class || type == Integer.class) {
            return INT;
        } else if (type == float.class || type == Float.class) {
            return FLOAT;
        } else if (type == boolean.class || type == Boolean.class) {
            return BOOLEAN;
        } else if (type == String.class) {
            return STRING;
        } else if (type == Size.class) {
            return SIZE;
        } else if (type == Size[].class) {
            return SIZE_ARRAY;
        } else if (type == int[].class) {
            return INT_ARRAY;
        } else if (type == String[].class) {
            return STRING_ARRAY;
        } else if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == Range.class
                && ((ParameterizedType) type).getActualTypeArguments()[0] == Integer.class) {
            return INT_RANGE;
        }
        return null;
    }

    private static final StringMarshaler<Integer> INT = new StringMarshaler<Integer>() {
        public String marshal(Integer value) {
            return value.toString();
        }

        public Integer unmarshal(String value) {
            return Integer.valueOf(value.trim());
        }
    };

    private static final StringMarshaler<Float> FLOAT = new StringMarshaler<Float>() {
        public String marshal(Float value) {
            return value.toString();
        }

        public Float unmarshal(String value) {
            return Float.valueOf(value.trim());
        }
    };

    private static final StringMarshaler<Boolean> BOOLEAN = new StringMarshaler<Boolean>() {
        public String marshal(Boolean value) {
            return value ? "true" : "false";
        }

        public Boolean unmarshal(String value) {
            return Boolean.valueOf(value.trim());
        }
    };

    private static final StringMarshaler<String> STRING = new StringMarshaler<String>() {
        public String marshal(String value) {
            return value;
        }

        public String unmarshal(String value) {
            return value;
        }
    };

    private static final StringMarshaler<Size> SIZE = new StringMarshaler<Size>() {
        public String marshal(Size value) {
            return value.getWidth() + "x" + value.getHeight();
        }

        public Size unmarshal(String value) {
            return Size.parseSize(value.trim());
        }
    };

    private static final StringMarshaler<Size[]> SIZE_ARRAY = new StringMarshaler<Size[]>() {
        public String marshal(Size[] value) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < value.length; i++) {
                if (i > 0) {
                    text.append(',');
                }
                text.append(SIZE.marshal(value[i]));
            }
            return text.toString();
        }

        public Size[] unmarshal(String value) {
            String[] items = splitList(value);
            Size[] sizes = new Size[items.length];
            for (int i = 0; i < items.length; i++) {
                sizes[i] = SIZE.unmarshal(items[i]);
            }
            return sizes;
        }
    };

    private static final StringMarshaler<int[]> INT_ARRAY = new StringMarshaler<int[]>() {
        public String marshal(int[] value) {
            StringBuilder text = new StringBuilder();
            for (int i = 0; i < value.length; i++) {
                if (i > 0) {
                    text.append(',');
                }
                text.append(value[i]);
            }
            return text.toString();
        }

        public int[] unmarshal(String value) {
            String[] items = splitList(value);
            int[] numbers = new int[items.length];
            for (int i = 0; i < items.length; i++) {
                numbers[i] = Integer.parseInt(items[i].trim());
            }
            return numbers;
        }
    };

    private static final StringMarshaler<String[]> STRING_ARRAY = new StringMarshaler<String[]>() {
        public String marshal(String[] value) {
            return String.join(",", value);
        }

        public String[] unmarshal(String value) {
            return splitList(value);
        }
    };

    private static final StringMarshaler<Range<Integer>> INT_RANGE = new StringMarshaler<Range<Integer>>() {
        public String marshal(Range<Integer> value) {
            return value.getLower() + "," + value.getUpper();
        }

        public Range<Integer> unmarshal(String value) {
            int[] bounds = INT_ARRAY.unmarshal(value);
            return new Range<>(bounds[0], bounds[1]);
        }
    };

    private static String[] splitList(String value) {
        if (value.isEmpty()) {
            return new String[0];
        }
        return value.split(",");
    }
}
