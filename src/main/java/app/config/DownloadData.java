package app.config;

import org.json.JSONException;
import org.json.JSONObject;

import com.melrebex.diagnostics.AppLog;

import app.util.JsonUtils;

/**
 * Fields keep their defaults (null or 0) for any key absent from the JSON or when parsing fails.
 */
public class DownloadData extends JsonUtils {
    /**
     * Raw JSON string
     */
    public String json;

    /**
     * The id of the file
     */
    public String fileId;

    /**
     * The name of the file
     */
    public String fileName;

    /**
     * The type of the file
     */
    public String fileType;

    /**
     * The size of the file
     */
    public int fileSize;

    /**
     * The checksum of the file
     */
    public String fileChecksum;

    /**
     * The file attributes
     */
    public String fileAttributes;

    /**
     * The download id
     */
    public String downloadId;

    /**
     * The internal name
     */
    public String internalName;

    /**
     * The displayName
     */
    public String displayName;

    /**
     * The display description
     */
    public String displayDescription;

    /**
     * Constructs the object using the given JSON text.
     *
     * @param jsonText - JSON string
     */
    public DownloadData(String jsonText) {
        this.json = jsonText;
        // A null text leaves every field at its default; malformed text is logged and also leaves
        // the defaults.
        if (null!=this.json) {
            try {
                JSONObject root = new JSONObject(this.json);
                populateFromJson(root);
            } catch (JSONException jsEx) {
                AppLog.logException(jsEx, false);
            }
        }
    }

    /**
     * Populates the members of the object from the given JSON object
     *
     * @param jsObj - JSON object to be used
     */
    public final void populateFromJson(JSONObject jsObj) {
        // Each key is read independently, so a missing key leaves only that field at its default.
        fileId = getString("file_id", jsObj);
        fileName = getString("file_name", jsObj);
        fileType = getString("file_type", jsObj);
        // fileSize is an int, so sizes above about 2 GB cannot be held.
        fileSize = getInt("file_size", jsObj);
        fileChecksum = getString("file_checksum", jsObj);
        fileAttributes = getString("file_attributes", jsObj);
        downloadId = getString("download_id", jsObj);
        internalName = getString("internal_name", jsObj);
        displayName = getString("display_name", jsObj);
        displayDescription = getString("display_description", jsObj);
    }

    /**
     * Default constructor - creates an "empty" object
     * with all members set to default (null, or 0) value.
     */
    public DownloadData() {
        this.json = null;
    }

    /**
     * Constructs the object using the given JSON object.
     *
     * @param jsObj - JSON Object to construct the objects from
     */
    public DownloadData(JSONObject jsObj) {
        // With a null object json stays null and no field is populated.
        if (null != jsObj) {
            // json is re-serialized from the object, so key order and spacing may differ from the
            // received text.
            this.json = jsObj.toString();
            populateFromJson(jsObj);
        }
    }

    /**
     * Renders the data of the object
     * @return textual description of the object
     */
    public String describe() {
        StringBuilder descrip = new StringBuilder();
        descrip.append("DownloadData: ");
        descrip = descrip.append(" [file_id: ").append(fileId).append("]");
        descrip = descrip.append(" [file_name: ").append(fileName).append("]");
        descrip = descrip.append(" [file_type: ").append(fileType).append("]");
        // Null string fields render as the text "null" in the description.
        descrip = descrip.append(" [file_size: ").append(String.valueOf(fileSize)).append("]");
        descrip = descrip.append(" [file_checksum: ").append(fileChecksum).append("]");
        descrip = descrip.append(" [file_attributes: ").append(fileAttributes).append("]");
        descrip = descrip.append(" [download_id: ").append(downloadId).append("]");
        descrip = descrip.append(" [internal_name: ").append(internalName).append("]");
        descrip = descrip.append(" [display_name: ").append(displayName).append("]");
        descrip = descrip.append(" [display_description: ").append(displayDescription).append("]");
        return descrip.toString();
    }

    /**
     * Renders the data of the object
     * @return textual description of the object
     */
    @Override
    public String toString() {
        return describe();
    }
}
