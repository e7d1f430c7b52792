package collections;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Creates a list and adds it to a map. */
public final class MapListFactory {
    /** Creates a list and adds it to a map. */
    public static <K, V> ArrayList<V> createList(Map<K, List<V>> map, K key) {
        // Replaces any list already under key. The returned list is the stored one, so later adds
        // appear in the map.
        ArrayList<V> list = new ArrayList<>();
        map.put(key, list);
        return list;
    }
}
