package logcat;

/**
 * Builds a LogcatReader holding the latest lines of the device log.
 */
public class LogcatBuilder {
    /**
     * Lines asked from logcat; older lines are left out.
     */
    public int maxLines = 500;

    public LogcatReader build() {
        LogcatReader reader = new LogcatReader();
        reader.read(maxLines);
        return reader;
    }
}
