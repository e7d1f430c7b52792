package collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** Creates a list and adds it to a map. */
public final class LinkedMapListFactory {
    /** Creates a list and adds it to a map. */
    public static <K, V> ArrayList<V> createList(LinkedHashMap<K, List<V>> map, K key) {
        // Replaces any list already under key. In an insertion-ordered map the key keeps its
        // original position.
        ArrayList<V> list = new ArrayList<>();
        map.put(key, list);
        return list;
    }
}
