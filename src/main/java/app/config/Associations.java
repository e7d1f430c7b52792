package app.config;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

import app.util.JsonUtils;

/**
 *  The class represents the associations (domains and emails)
 *  read from the configuration.
 */
public class Associations extends JsonUtils
{
    /**
     * Both lists start empty and are never null; they are returned without copying, so callers can
     * change them.
     */
    public String json = null;
    public List<String> domains = new ArrayList<>();
    public List<String> emails = new ArrayList<>();

    /**
     * Returns the list of pre-set domains
     * @return pre-set domain list
     */
    public List<String> getDomains() {
        return this.domains;
    }

    /**
     * Returns the list of pre-set emails
     * @return pre-set email list
     */
    public List<String> getEmails() {
        return this.emails;
    }

    /**
     * Constructs an associations object from the
     * given JSON text
     * @param jsonText - JSON text to build the object from
     */
    @SuppressLint("NewApi")
    public Associations(String jsonText) {
        if (null != jsonText) {
            try {
                // An empty text is skipped, leaving json null and both lists empty.
                if (!jsonText.isEmpty()) {
                    parseAssociations(jsonText);
                }
            } catch (Exception ex) {
                AppLog.logException(ex, false);
            }
        }
    }

    /**
     * Parses the raw JSON text for the object
     * @param jsonText - JSON text to parse
     */
    @SuppressLint("NewApi")
    public final void parseAssociations(String jsonText) {
        if (null != jsonText) {
            try {
                this.json = jsonText;
                JSONObject root = new JSONObject(this.json);
                // Domains and emails are each optional; a bad emails array still keeps domains
                // already added.
                if (root.has("domains")) {
                    String obj = root.getString("domains");
                    // The array is read as text and reparsed into a JSONArray.
                    if (null != obj && !obj.isEmpty()) {
                        JSONArray list = new JSONArray(obj);
                        addDomains(list);
                    }
                }
                if (root.has("emails")) {
                    String obj = root.getString("emails");
                    if (null != obj && !obj.isEmpty()) {
                        JSONArray list = new JSONArray(obj);
                        addEmails(list);
                    }
                }
            }
            catch (JSONException jsEx) {
                AppLog.logException(jsEx, false);
            }
        }
    }

    /**
     * Adds the list of domains to the list of possible
     * domains in the object
     * @param domains - JSON-aware domain array
     */
    @SuppressLint("NewApi")
    public final void addDomains(JSONArray domains) {
        if (null != domains) {
            try {
                int count = domains.length();
                for (int i = 0; i < count; i++) {
                    // A non-string element throws ClassCastException, which is logged and stops
                    // the rest of the array.
                    String entry = (String) domains.get(i);
                    // Empty and null entries are dropped; duplicates are kept.
                    if (null != entry && !entry.isEmpty()) {
                        this.domains.add(entry);
                    }
                }
            } catch (Exception ex) {
                AppLog.logException(ex, false);
            }
        }
    }

    /**
     * Adds the given array of emails to the list of
     * possible emails in the object
     * @param emails - JSON-aware email array
     */
    @SuppressLint("NewApi")
    public final void addEmails(JSONArray emails) {
        if (null != emails) {
            try {
                int count = emails.length();
                for (int i = 0; i < count; i++) {
                    // As with domains, a non-string element ends adding, keeping earlier entries.
                    String entry = (String) emails.get(i);
                    if (null != entry && !entry.isEmpty()) {
                        this.emails.add(entry);
                    }
                }
            } catch (Exception ex) {
                AppLog.logException(ex, false);
            }
        }
    }
}
