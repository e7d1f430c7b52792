/*
 * Reads and writes one reflected field on a fixed target, wrapping any exception from the access
 * in a SplitCompatException that names the field and types. For array fields it builds a new array
 * with extra elements at the end or at the start and stores that back, leaving the old array
 * object unchanged.
 */
package app.appupdate;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

public class FieldAccessor<T>
{
    public final Object target;
    public final Field field;
    public final Class<T> type;

    public FieldAccessor(final Object target, final Field field, final Class<T> type) {
        this.target = target;
        this.field = field;
        this.type = type;
    }

    // Accessor for an array field: the given class is the element type, the byte only selects this overload.
    public FieldAccessor(final Object target, final Field field, final Class<T> elementType, final byte marker) {
        // arrayTypeOf turns, for example, String into String[], so get() later casts the field
        // value to that array class.
        this(target, field, (Class<T>) (Class<?>) arrayTypeOf(elementType));
    }

    public static <T> Class<T[]> arrayTypeOf(final Class<T> type) {
        return (Class<T[]>)Array.newInstance(type, 0).getClass();
    }

    public final T get() {
        try {
            // Class.cast throws if the value is not of the expected type, and that failure is
            // wrapped like any other access error.
            return this.type.cast(this.field.get(this.target));
        } catch (Exception e) {
            throw new SplitCompatException(String.format("Failed to get value of field %s of type %s on object of type %s", this.field.getName(), this.target.getClass().getName(), this.type.getName()), e);
        }
    }

    public final void set(final T t) {
        try {
            this.field.set(this.target, t);
        } catch (Exception e) {
            throw new SplitCompatException(String.format("Failed to set value of field %s of type %s on object of type %s", this.field.getName(), this.target.getClass().getName(), this.type.getName()), e);
        }
    }

    public void appendAll(final Collection<T> collection) {
        final Object[] array = (Object[])this.get();
        // Example: a field holding 2 elements plus a 3-element collection gives a new array of
        // length 5; a null field counts as length 0.
        final Object[] newArray = (Object[])Array.newInstance(this.getElementType(), ((array == null) ? 0 : array.length) + collection.size());
        if (array != null) {
            System.arraycopy(array, 0, newArray, 0, array.length);
        }
        // New items start right after the old ones, at index 2 in that example, so indexes 2 to 4
        // hold the collection in iteration order.
        int start = 0;
        if (array != null) {
            start = array.length;
        }
        final Iterator<T> iterator = collection.iterator();
        int index = start;
        while (iterator.hasNext()) {
            newArray[index] = iterator.next();
            ++index;
        }
        // Only this write changes the field; code still holding the old array keeps seeing its old
        // contents.
        this.set((T) newArray);
    }

    public void appendArray(final T[] a) {
        this.appendAll(Arrays.asList(a));
    }

    public final Class<T> getElementType() {
        // The element type comes from the field's declared type, not from the class given at
        // construction.
        return (Class<T>) this.field.getType().getComponentType();
    }

    public void prependAll(final Collection<T> collection) {
        final Object[] array = (Object[])this.get();
        int length = 0;
        if (array != null) {
            length = array.length;
        }
        final Object[] newArray = (Object[])Array.newInstance(this.getElementType(), length + collection.size());
        if (array != null) {
            // Old elements shift right by the collection size: with 2 old and 3 new they land at
            // indexes 3 and 4, leaving 0 to 2 for the collection.
            System.arraycopy(array, 0, newArray, collection.size(), array.length);
        }
        final Iterator<T> iterator = collection.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            newArray[index] = iterator.next();
            ++index;
        }
        this.set((T) newArray);
    }

    public void prependArray(final T[] a) {
        this.prependAll(Arrays.asList(a));
    }
}
