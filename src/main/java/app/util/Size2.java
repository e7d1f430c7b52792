/*
 * Holds a mutable integer width and height that can be built from two ints, another Size2, a JSON
 * object or string with "width" and "height" keys, or text such as "640x480" via parse. It
 * converts back to JSON, text and android.util.Size. equals and hashCode both use only the two
 * fields, so equal sizes hash alike. AreaComparator orders sizes by width times height.
 */
package app.util;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.melrebex.diagnostics.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Size2 extends JsonUtils {
    public int width;
    public int height;

    public static final String WIDTH_KEY = "width";
    public static final String HEIGHT_KEY = "height";

    public static class AreaComparator implements Comparator<Size2> {
        @Override
        public int compare(Size2 size1, Size2 size2) {
            // Products are taken in long so that large sizes do not overflow int; 50000x50000 is
            // 2,500,000,000, which exceeds the int maximum. signum reduces the difference to -1, 0
            // or 1.
            return Long.signum((long) size1.getWidth() * size1.getHeight() -
                    (long) size2.getWidth() * size2.getHeight());
        }
    }

    public String toJsonIndented(int indent)
    {
        String json = null;
        final JSONObject object = toJsonObject();
        try
        {
            // A positive indent pretty-prints with that many spaces per level; zero or negative
            // gives compact JSON.
            json = indent > 0 ? object.toString(indent) : object.toString();
        }
        catch (JSONException e)
        {
            AppLog.logException(e, false);
            // On failure the exception message is returned instead of JSON.
            json = e.getMessage();
        }
        return json;
    }
    
    public String describe()
    {
        StringBuilder sb = new StringBuilder();
        // Produces, for example, "[width: 640] :: [height: 480]".
        sb.append("[").append(WIDTH_KEY).append(": ").append(String.valueOf(width)).append("]");
        sb.append(" :: ");
        sb.append("[").append(HEIGHT_KEY).append(": ").append(String.valueOf(height));
        sb.append("]");
        return sb.toString();
    }

    public android.util.Size toSize()
    {
        return new android.util.Size(width, height);
    }

    public Size2(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * A null or malformed string leaves both fields at their Java default of 0.
     */
    public Size2(String json)
    {
        initFromString(json);
    }

    public Size2(JSONObject json)
    {
        initFromJson(json);
    }

    /**
     * Copies the two fields; a null argument throws NullPointerException.
     */
    public Size2(Size2 size)
    {
        this.width = size.width;
        this.height = size.height;
    }

    // Returns null when string does not specify a size
    public static Size2 parse(String string)
    {
        Size2 size = null;
        try
        {
            // Each number needs 2 to 7 digits with no leading zero, and the x is optional in
            // either case. "1920X1080" gives 1920x1080, "8x6" gives null, and "640480" splits by
            // backtracking into 6404 and 80.
            Pattern pattern = Pattern.compile("^([1-9][0-9]{1,6})(?i)x?(?-i)([1-9][0-9]{1,6})$");
            Matcher matcher = pattern.matcher(string);
            if (matcher.matches() && 2 == matcher.groupCount())
            {
                size = new Size2(0, 0);
                size.width = Integer.parseInt(matcher.group(1));
                size.height = Integer.parseInt(matcher.group(2));
            }
        }
        catch (Exception e)
        {
            // Null input makes matcher throw, which is logged and gives a null result.
            AppLog.logException(e, false);
        }
        return size;
    }

    public boolean equals(Object object)
    {
        if (!(object instanceof Size2))
        {
            return false;
        }
        Size2 size = (Size2) object;
        return (width == size.width) && (height == size.height);
    }

    @Override
    public int hashCode()
    {
        // Example: 2x3 hashes to 2 * 223344 + 3 = 446691. Overflow simply wraps.
        return (width * 223344) + height;
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }

    public String toString()
    {
        // Gives text such as "640x480", which parse reads back when both values have 2 to 7
        // digits.
        return String.valueOf(width) + "x" + String.valueOf(height);
    }

    public final void initFromString(String json)
    {
        if (null != json)
        {
            try
            {
                initFromJson(new JSONObject(json));
            }
            catch (JSONException error)
            {
                AppLog.logException(error, false);
            }
        }
    }

    public final void initFromJson(JSONObject json)
    {
        if (null != json)
        {
            // Each field is read through JsonUtils.getInt with -1 as an argument. A null object
            // leaves the fields as they were.
            width = JsonUtils.getInt(Size2.WIDTH_KEY, json, -1, Boolean.FALSE);
            height = JsonUtils.getInt(Size2.HEIGHT_KEY, json, -1, Boolean.FALSE);
        }
    }

    public String toJson()
    {
        // Indent 0 selects the compact form.
        return toJsonIndented(0);
    }

    public JSONObject toJsonObject()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put(Size2.WIDTH_KEY, width);
            json.put(Size2.HEIGHT_KEY, height);
        }
        catch (JSONException e)
        {
            AppLog.logException(e, false);
        }
        return json;
    }
}
