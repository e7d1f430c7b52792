// Stand-in for the video editor's time helper the code names: a time in milliseconds.
package timing;

public class TimeUtils {
    public static long ofMillis(long millis) {
        return millis;
    }
}
