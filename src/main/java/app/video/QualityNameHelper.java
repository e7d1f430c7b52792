/*
 * Appends index and then suffix to the builder, stores the builder's whole text in the map under
 * key, and returns profile boxed.
 */
package app.video;

public final class QualityNameHelper {
    public static Integer appendAndPut(int index, StringBuilder builder, String suffix, video.CameraInfoProvider.QualityNameMap map, Integer key, int profile) {
        builder.append(String.valueOf(index));
        builder.append(suffix);
        map.put(key, builder.toString());
        return profile;
    }
}
