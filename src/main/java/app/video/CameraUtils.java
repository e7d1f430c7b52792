/*
 * Number formatting shared by the camera formatters: bit rates with K or M prefixes, aspect ratios
 * reduced by their greatest common divisor, and megapixel counts.
 */
package app.video;

import android.annotation.SuppressLint;
import android.util.Pair;

public class CameraUtils {

    @SuppressLint("DefaultLocale")
    public static String formatBitRate(int br) {
        final int bdsInKilo = 1000;
        final int bdsInMega = 1000000;
        String strValue = String.valueOf(br);
        String strBps = "bps";
        // Uses decimal thresholds of 1000 and 1000000, so 999 gives "999bps", 1500 gives
        // "1.50Kbps" and 17000000 gives "17.00Mbps".
        if (br >= bdsInMega)
            strValue = String.format("%.2f", br/(float)bdsInMega) + "M";
        else if (br >= bdsInKilo)
            strValue = String.format("%.2f", br/(float)bdsInKilo) + "K";
        return strValue + strBps;
    }

    public static int gcd(int a, int b)
    {
        // Euclid's algorithm: for 1920 and 1080 the pairs go (1080, 840), (840, 240), (240, 120),
        // (120, 0), giving 120.
        while (b > 0) {
            int temp = b;
            b = a % b;
            a = temp;
        }
        return a;
    }

    @SuppressLint("NewApi")
    public static Pair<Integer, Integer> reduceAspectRatio(int width, int height) {
        int denom = gcd(width, height);
        width /= denom;
        height /= denom;
        return new Pair(width, height);
    }

    @SuppressLint("NewApi")
    public static String formatAspectRatio(int width, int height) {
        Pair<Integer, Integer> p = reduceAspectRatio(width, height);
        return p.first + ":" + p.second;
    }

    public static double pixelCount(int width, int height) {
        // Casting to double before multiplying keeps large sizes from overflowing int.
        return (double) width * height;
    }

    public static double megapixels(int width, int height) {
        return (double) width * height / 1000000.0;
    }

    @SuppressLint("DefaultLocale")
    public static String formatMegapixels(int width, int height) {
        int digitsAfterComma = 2;
        int multiplier = 10;
        int pwr = digitsAfterComma;
        int scaleFactor = (int)Math.pow(multiplier, pwr);

        // Rounds to hundredths before formatting: 1920 by 1080 is 2.0736 megapixels, which scales
        // to 207.36, rounds to 207 and prints as "2.07".
        float megaPixels = (float) (Math.round(megapixels(width, height) * scaleFactor) / 100.0);
        return String.format("%." + digitsAfterComma + "f", megaPixels);
    }
}
