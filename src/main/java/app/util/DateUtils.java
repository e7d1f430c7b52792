package app.util;

import com.melrebex.diagnostics.AppLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time formats of the app: server timestamps ("yyyyMMddHHmmss"), epoch seconds, relative
 * days and differences from now.
 */
public class DateUtils {
    public static final String TIMESTAMP_FORMAT = "yyyyMMddHHmmss";

    public static String currentDateTimeZone() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date());
    }

    public static String epochSecondsString() {
        return String.valueOf(System.currentTimeMillis() / 1000L);
    }

    /**
     * Epoch seconds as a timestamp ("yyyyMMddHHmmss"), in UTC or in the device's zone.
     */
    public static String formatEpochSeconds(String seconds, boolean utc) {
        SimpleDateFormat format = new SimpleDateFormat(TIMESTAMP_FORMAT, Locale.US);
        if (utc)
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(Long.parseLong(seconds) * 1000L));
    }

    public static String formatMinutes(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    /**
     * The text read with the format in the zone given (the device's for null); null when it can't
     * be read.
     */
    public static Calendar parseCalendar(String text, String pattern, TimeZone zone) {
        if (text == null)
            return null;

        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        if (zone != null)
            format.setTimeZone(zone);
        try {
            Calendar calendar = Calendar.getInstance(zone != null ? zone : TimeZone.getDefault());
            calendar.setTime(format.parse(text));
            return calendar;
        }
        catch (ParseException e) {
            AppLog.logException(e, false);
            return null;
        }
    }

    public static Calendar parse(String text, String pattern) {
        return parseCalendar(text, pattern, null);
    }

    public static Calendar parseUtc(String text, String pattern) {
        return parseCalendar(text, pattern, TimeZone.getTimeZone("UTC"));
    }

    /**
     * Milliseconds from now until the time given; negative when it has passed.
     */
    public static long millisUntil(Calendar calendar) {
        return calendar.getTimeInMillis() - System.currentTimeMillis();
    }

    /**
     * Seconds from now until the time given; negative when it has passed.
     */
    public static long differenceFromNow(Calendar calendar) {
        return millisUntil(calendar) / 1000L;
    }

    /**
     * A difference in seconds in words: "2 days 3 hours 5 minutes left" or "... ago".
     */
    public static String describeDifference(long seconds) {
        long abs = Math.abs(seconds);
        long days = abs / 86400L;
        long hours = (abs % 86400L) / 3600L;
        long minutes = (abs % 3600L) / 60L;
        return String.format(Locale.US, "%d days %d hours %d minutes %s", days, hours, minutes, seconds < 0 ? "ago" : "left");
    }

    /**
     * "today HH:mm", "yesterday HH:mm", or the date and time for older days.
     */
    public static String formatRelativeDay(Calendar calendar, String today, String yesterday) {
        String time = new SimpleDateFormat("HH:mm", Locale.US).format(calendar.getTime());
        Calendar day = Calendar.getInstance();
        if (sameDay(calendar, day))
            return today + " " + time;
        day.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(calendar, day))
            return yesterday + " " + time;
        return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.US).format(calendar.getTime());
    }

    public static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    public static String timestampForFile() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
    }
}
