/*
 * Holds one video taker's identity and display fields, filled directly or from a JSON object.
 * getIntField and getStringField read each key on its own. Each lookup logs its own failure and
 * falls back, so a missing key affects only that field. describe and describeWithJson print all
 * fields for diagnostics.
 */
package app.config;

import com.melrebex.diagnostics.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoTakerData {
	// public
	public int id = -1;
	public int displayOrder;
	public String displayName;
	public String firstName;
	public String lastName;
	public String userName;
	public String internalName;
	public String tableName;
	
	// public
	public String json = null;

	// public
	public final int getIntField (String name, JSONObject json) {
		// A missing or non-integer key, or a null object, yields -1; for example, no display_order
		// gives displayOrder -1.
		int value = -1;
		
		try {
			if (json != null)
				value = json.getInt(name);
			
		} catch (JSONException ex) {
			AppLog.logException(ex, false);
		}
		
		return value;
	}
	
	// public
	public final String getStringField (String name, JSONObject json) {
		// Returns null for a missing key or a null object. JSONObject.getString turns non-string
		// values, such as numbers, into text.
		String value = null;

		try {
			if (json != null)
				value = json.getString(name);
			
		} catch (JSONException ex) {
			AppLog.logException(ex, false);
		}
		
		return value;
	}
	
	// public
	public final void readFromJson(JSONObject json) {
		id = getIntField("id", json);
		displayOrder = getIntField("display_order", json);
		displayName = getStringField("display_name", json);
		firstName = getStringField("firstname", json);
		lastName = getStringField("lastname", json);
		userName = getStringField("username", json);
		internalName = getStringField("internal_name", json);
		tableName = getStringField("table_name", json);
	}

// --- bootstrap 1 ---
	// empty constructor
	public VideoTakerData() {		
		json = null;
	}		
// --- bootstrap 2 ---
	// post-json constructor
	public VideoTakerData(JSONObject json) {
		if (json != null) {
			// A null object leaves json null and every field unset, with id -1.
			this.json = json.toString();
			readFromJson(json);
		}
	}

	// --- bootstrap 3 ---
	// post-json constructor
	public VideoTakerData (String json) {
		// Invalid text is still kept in json; the parse error is logged and the fields stay unset.
		this.json = json;

		if (json != null) {
			try {
				JSONObject object = new JSONObject(this.json);
				readFromJson(object);
			} catch (JSONException ex) {
				AppLog.logException(ex, false);
			}
		}
	}

	// public
	public String describe() {	
    	String text = "VideoTakerData: ";

		text += " [id: ";
		text += id + "]";

		text += " [displayOrder: ";
		text += displayOrder + "]";

		text += " [displayName: " + displayName + "]";
		text += " [firstName: " + firstName + "]";
		text += " [lastName: " + lastName + "]";
		text += " [userName: " + userName + "]";
		text += " [internalName: " + internalName + "]";
		text += " [tableName: " + tableName + "]";
		
		return text;
	}
	
	// public
	public String describeWithJson() {	
    	String text = "VideoTakerData: ";

		text += " [json: " + json + "]";
		text += " [id: ";
		text += id + "]";
	
		text += " [displayOrder: ";
		text += displayOrder + "]";
		
		text += " [displayName: " + displayName + "]";
		text += " [firstName: " + firstName + "]";
		text += " [lastName: " + lastName + "]";
		text += " [userName: " + userName + "]";
		text += " [internalName: " + internalName + "]";
		text += " [tableName: " + tableName + "]";
		
		return text;
	}

	// public
	@Override
    public String toString() {
		// toString leaves out the raw JSON; describeWithJson includes it.
		return describe();
    }
}
