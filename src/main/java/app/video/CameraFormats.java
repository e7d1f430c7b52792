/*
 * Value types and string formatters for describing camera output. FrameRateRange and Resolution
 * round-trip through JSON, and ProfileFormatter turns a CamcorderProfile into a one-line summary.
 * The formatters build their text from Resolution labels, FrameRateRange strings and the number
 * formatting in CameraUtils. JSON reading uses getInt inherited from JsonUtils, which the static
 * nested classes can only reach as a static member.
 */
package app.video;

import android.annotation.SuppressLint;
import android.media.CamcorderProfile;

import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

import app.util.JsonUtils;

public class CameraFormats extends JsonUtils {

    /**
     * A minimum and maximum frame rate in fps; a range whose two ends are equal is a fixed rate.
     */
    public static class FrameRateRange {

        public static final String MIN_KEY = "min";
        public static final String MAX_KEY = "max";

        public int min;
        public int max;

        public FrameRateRange(int min, int max) {
            this.min = min;
            this.max = max;
        }

        /**
         * When json is null, the fields keep their default of 0.
         */
        public FrameRateRange(JSONObject json) {
            readJson(json);
        }

        public FrameRateRange(String json) {
            parseJson(json);
        }

        /**
         * Malformed JSON is logged and leaves min and max unchanged; null input is ignored.
         */
        public final void parseJson(String strJson) {
            if (null != strJson) {
                try {
                    JSONObject json = new JSONObject(strJson);
                    readJson(json);
                } catch (JSONException e) {
                    AppLog.logException(e, false);
                }
            }
        }

        public final void readJson(JSONObject json){
            if (json != null) {
                min = getInt(MIN_KEY, json, -1, false);
                max = getInt(MAX_KEY, json, -1, false);
            }
        }

        @Override
        public String toString() {
            // For 15 and 30 this gives "15 - 30"; for a fixed 30 it gives "30 - 30 (30 fps)".
            String str = String.valueOf(min) + " - " + max;
            if (isFixed())
                str = str + " (" + String.valueOf(max) + " fps)";
            return str;
        }

        public String toShortString() {
            String str = String.valueOf(min) + " - " + max;
            // For a fixed range the whole text is replaced, so 30 and 30 gives just "30 fps".
            if (isFixed())
                str = String.valueOf(max) + " fps";
            return str;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof FrameRateRange))
                return false;

            FrameRateRange fr = (FrameRateRange) o;
            return this.min == fr.min && this.max == fr.max;
        }

        public boolean isFixed() {
            return min == max;
        }

        @Override
        public int hashCode() {
            // Built from the same two fields that equals compares, so equal ranges always get the
            // same hash.
            return min * 14824 + max;
        }

        public JSONObject toJsonObject() {
            JSONObject json = new JSONObject();
            try {
                json.put(MIN_KEY, min);
                json.put(MAX_KEY, max);

            } catch (JSONException e) {
                AppLog.logException(e, false);
            }
            return json;
        }

        public String toJsonString(int indentSpaces) {
            JSONObject json = toJsonObject();
            String strJson;
            try {
                // Zero or negative indentation gives compact one-line JSON. On a JSONException,
                // the exception message is returned in place of JSON.
                if (indentSpaces > 0) {
                    strJson = json.toString(indentSpaces);
                } else {
                    strJson = json.toString();
                }
            } catch (JSONException e) {
                AppLog.logException(e, false);
                strJson = e.getMessage();
            }
            return strJson;
        }
        public String toJsonStringCompact() {
            return toJsonString(0);
        }
    }

    public static class BitRateFormatter {

        /**
         * Puts the raw value beside its scaled form; for example, 2000000 gives "2000000 -
         * 2.00Mbps".
         */
        public static String formatBitRate(Integer bitRate) {
            final String separator = " - ";
            String str = "";
            String strBitRate;

            strBitRate = String.valueOf(bitRate);
            str = str + strBitRate + separator;

            str = str + CameraUtils.formatBitRate(bitRate);

            return str;
        }

        public static String formatBitRateSummary(Integer bitRate) {
            // Returns exactly the text of formatBitRate.
            return formatBitRate(bitRate);
        }
    }

    public static class ProfileFormatter {

        @SuppressLint("NewApi")
        public static String describeVideoProfile(CamcorderProfile p) {
            final String separator = " / ";
            String str = "";
            String strPart;

            Resolution res = new Resolution(p.videoFrameWidth, p.videoFrameHeight);
            strPart = res.toShortLabel();
            str = str + strPart + separator;

            str = str + CameraUtils.formatBitRate(p.videoBitRate);
            str = str + separator;

            // A profile has a single frame rate, so it is wrapped as a fixed range to reuse the
            // short fps text.
            FrameRateRange fpsRange = new FrameRateRange(p.videoFrameRate, p.videoFrameRate);
            strPart = fpsRange.toShortString();
            str = str + strPart;

            return str;
        }

        @SuppressLint("NewApi")
        public static String describeVideoProfileMp(CamcorderProfile p) {
            final String separator = " / ";
            String str = "";
            String strPart;

            Resolution res = new Resolution(p.videoFrameWidth, p.videoFrameHeight);
            strPart = res.toLabelWithSuffix("MP");
            str = str + strPart + separator;

            str = str + BitRateFormatter.formatBitRate(p.videoBitRate);
            str = str + separator;

            FrameRateRange fpsRange = new FrameRateRange(p.videoFrameRate, p.videoFrameRate);
            strPart = fpsRange.toString();
            str = str + strPart;

            return str;
        }
    }

    /**
     * A width and height in pixels, with labels and JSON round-tripping that mirror
     * FrameRateRange.
     */
    public static class Resolution {

        public static final String WIDTH_KEY = "width";
        public static final String HEIGHT_KEY = "height";

        public int width;
        public int height;

        public Resolution(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public Resolution(JSONObject json) {
            readJson(json);
        }

        public Resolution(String json) {
            parseJson(json);
        }

        public final void parseJson(String strJson) {
            if (null != strJson) {
                try {
                    JSONObject json = new JSONObject(strJson);
                    readJson(json);
                } catch (JSONException e) {
                    AppLog.logException(e, false);
                }
            }
        }

        /**
         * Follows the same reading rules as FrameRateRange.readJson, using the width and height
         * keys.
         */
        public final void readJson(JSONObject json){
            if (json != null) {
                width = getInt(WIDTH_KEY, json, -1, false);
                height = getInt(HEIGHT_KEY, json, -1, false);
            }
        }

        @Override
        public String toString() {
            // Gives text such as "1920 x 1080", which starts every label below.
            return String.valueOf(width) + " x " + height;
        }

        public String toShortLabel() {
            String label = toString();
            label = label + " - ";
            label = label + CameraUtils.formatAspectRatio(width, height);
            return label;
        }

        public String toLabelWithRatio() {
            // Passing null drops the suffix, so 1920 x 1080 gives "1920 x 1080 - 16:9 (2.07)".
            return toLabelWithSuffix(null);
        }

        public String toLabelWithSuffix(String suffix) {
            String label = toString();
            label = label + " - ";
            label = label + CameraUtils.formatAspectRatio(width, height);
            label = label + " (";

            // Megapixels are rounded to two decimals, so with the suffix "MP" this part reads
            // "(2.07MP)". Number formatting uses the default locale, so the decimal separator can
            // differ between devices.
            label = label + CameraUtils.formatMegapixels(width, height);
            if (null != suffix)
                label = label + suffix;

            label = label + ")";

            return label;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Resolution))
                return false;

            Resolution r = (Resolution) o;
            return this.width == r.width && this.height == r.height;
        }

        @Override
        public int hashCode() {
            // Uses the same fields as equals, so equal resolutions always get the same hash.
            return width * 32713 + height;
        }

        public JSONObject toJsonObject() {
            JSONObject json = new JSONObject();
            try {
                json.put(WIDTH_KEY, width);
                json.put(HEIGHT_KEY, height);

            } catch (JSONException e) {
                AppLog.logException(e, false);
            }
            return json;
        }

        /**
         * Follows the same output rules as FrameRateRange.toJsonString.
         */
        public String toJsonString(int indentSpaces) {
            JSONObject json = toJsonObject();
            String strJson;
            try {
                if (indentSpaces > 0) {
                    strJson = json.toString(indentSpaces);
                } else {
                    strJson = json.toString();
                }
            } catch (JSONException e) {
                AppLog.logException(e, false);
                strJson = e.getMessage();
            }
            return strJson;
        }
        public String toJsonStringCompact() {
            return toJsonString(0);
        }
    }
}
