/*
 * Parses quality strings of the form "720p_1.2Mb_30fps" into bitrate, frame rate and frame size.
 * It picks the best matching VideoProfile from a list, checks that every permission is granted and
 * formats a local-time timestamp for naming.
 */
package camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.format.DateFormat;
import android.util.Size;

import androidx.core.content.ContextCompat;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoProfileHelper {

    public VideoProfileHelper() {
    }

    public String getTimestamp() {

        GregorianCalendar cal = new GregorianCalendar();
        cal.setTimeZone(TimeZone.getDefault());

        CharSequence timeElapsed = DateFormat.format("yyyyMMdd_kkmmss", cal.getTimeInMillis());
        return timeElapsed.toString();

    }

    /**
     * The lookarounds capture the text between "p_" and "Mb". For example, "720p_1.2Mb_30fps"
     * yields "1.2", which becomes 1200000 bits per second. Input without that pattern makes
     * group(0) throw.
     */
    public int parseBitrate(String quality) {
        Matcher matcher = Pattern.compile("(?<=p_)(.*?)(?=Mb)").matcher(quality);
        matcher.find();
        double bitRateDouble = Double.parseDouble(matcher.group(0));
        return (int) (bitRateDouble * 1000000);
    }

    public int parseFrameRate(String quality) {
        Matcher matcher = Pattern.compile("(?<=Mb_)(.*?)(?=fps)").matcher(quality);
        matcher.find();
        return Integer.parseInt(matcher.group(0));
    }

    /**
     * The digits before the first "p" give the height, and the width follows from a 16:9 ratio
     * using integer arithmetic. For example, 720 gives 1280 and 1080 gives 1920, while 480 is
     * special-cased to 640 for a 4:3 frame.
     */
    public Size parseVideoSize(String quality) {
        Matcher matcher = Pattern.compile("[^p]*").matcher(quality);
        matcher.find();

        int height = Integer.parseInt(matcher.group(0));
        int width = ((height == 480) ? 640 : ((height * 16) / 9));

        return new Size(width, height);
    }

    /**
     * There are three passes in falling priority, and in each pass the first profile in list order
     * wins. The first pass needs the same size and a matching upper fps, the second the same size
     * only, and the third only the same float aspect ratio. For example, 1280x720 at 30 fps
     * against a list holding only 1920x1080 falls through to the ratio pass and returns that
     * profile. It returns null when nothing matches.
     */
    public VideoProfile findMatchingProfile(List<VideoProfile> allProfiles, Size size, int fps) {

        for (VideoProfile profile : allProfiles) {
            if (profile.size.equals(size) && profile.fpsRange.getUpper().equals(fps)) {
                return profile;
            }
        }

        for (VideoProfile profile : allProfiles) {
            if (profile.size.equals(size)) {
                return profile;
            }
        }

        for (VideoProfile profile : allProfiles) {
            if ( ((float) size.getWidth() / size.getHeight()) == ((float)profile.size.getWidth() / profile.size.getHeight()) ) {
                return profile;
            }
        }

        return null;

    }

    /**
     * The method returns false at the first permission that is not granted, and an empty array
     * returns true.
     */
    public boolean hasPermissions(String[] permissions, Context activity) {

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;

    }

}
