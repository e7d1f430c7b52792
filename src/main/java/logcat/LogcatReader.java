package logcat;

import com.melrebex.diagnostics.AppLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The lines of one logcat dump. When logcat cannot be run the list stays empty.
 */
public class LogcatReader {
    public List<String> lines = new ArrayList<String>();

    /**
     * Dumps the log ("logcat -d") and keeps its last maxLines lines.
     */
    public void read(int maxLines) {
        lines.clear();
        try {
            Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d", "-v", "time", "-t", String.valueOf(maxLines) });
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    lines.add(line);
                }
            } finally {
                reader.close();
                process.destroy();
            }
        } catch (Exception e) {
            AppLog.logException(e, false);
        }
    }

    public JSONArray toJsonArray() {
        JSONArray array = new JSONArray();
        for (String line : lines) {
            array.put(line);
        }
        return array;
    }

    /**
     * On JSON failure this returns the exception message instead of JSON.
     */
    public String toJsonString(int indentLength) {
        try {
            return indentLength > 0 ? toJsonArray().toString(indentLength) : toJsonArray().toString();
        } catch (JSONException e) {
            AppLog.logException(e, false);
            return e.getMessage();
        }
    }
}
