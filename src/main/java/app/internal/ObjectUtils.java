/*
 * Offers static helpers for null-tolerant equality and varargs hashing, plus a builder that
 * renders an object as its simple class name followed by name=value pairs. A ToStringHelper
 * collects formatted entries in the order they are added and joins them when toString is called.
 */
package app.internal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.annotation.Nullable;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.annotation.KeepForSdk;

@KeepForSdk
public final class ObjectUtils {

    /**
     * The constructor is public but always throws, so creating an instance fails at runtime.
     */
    public ObjectUtils() {
        throw new AssertionError("Uninstantiable");
    }

    @KeepForSdk
    public static boolean equal(@Nullable Object o1, @Nullable Object o2) {
        // Same reference, including two nulls, gives true. A null first argument with a non-null
        // second gives false. Otherwise the first argument's equals decides.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    @KeepForSdk
    public static int hashCode(Object... value) {
        // The result depends on element order, so hashCode(a, b) usually differs from hashCode(b,
        // a).
        return Arrays.hashCode(value);
    }

    @KeepForSdk
    public static ToStringHelper toStringHelper(Object object) {
        return new ToStringHelper(object);
    }

    @KeepForSdk
    public static final class ToStringHelper {

        public final List<String> values;

        public final Object object;

        public ToStringHelper(Object o) {
            // A null object is rejected here, so toString never has to handle a missing class
            // name.
            object = Preconditions.checkNotNull(o);
            values = new ArrayList();
        }

        /**
         * The access argument is ignored, and construction matches the one-argument form.
         */
        public ToStringHelper(Object o, ToStringHelperAccess access) {
            this(o);
        }

        @KeepForSdk
        public final ToStringHelper addField(String name, @Nullable Object value) {
            // Only the name is checked for null; a null value is rendered as the text "null".
            values.add(Preconditions.checkNotNull(name) + "=" + value);
            return this;
        }

        @KeepForSdk
        @Override
        public final String toString() {
            StringBuilder builder = new StringBuilder(100);
            builder.append(object.getClass().getSimpleName());
            builder.append('{');
            // For a Foo with fields a=1 and b=null this builds "Foo{a=1, b=null}", with a comma
            // only between entries; with no fields it builds "Foo{}".
            int size = values.size();
            for (int i = 0; i < size; ++i) {
                builder.append(values.get(i));
                if (i < size - 1) {
                    builder.append(", ");
                }
            }
            builder.append('}');
            return builder.toString();
        }

    }

}
