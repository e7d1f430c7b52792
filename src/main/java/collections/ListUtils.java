package collections;

import java.util.Arrays;
import java.util.List;

public class ListUtils {
    /** Returns a fixed-sized list backed by the specified array. */
    public static <T> List<T> toList(T[] sources) {
        // Writes go through to the array. Adding or removing throws UnsupportedOperationException.
        return Arrays.asList(sources);
    }
}
