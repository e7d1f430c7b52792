package app.util;

import com.melrebex.diagnostics.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json parsing utilities.
 */
public abstract class JsonUtils {

	/**
	 * Parse boolean item from json.
	 *
	 * @param name Property name.
	 * @param json Json to parse item from.
	 * @return Property value; <b>false</b> if does not exist or cannot be read.
	 */
	public static boolean getBoolean(String name, JSONObject json) {
		return getBoolean(name, json, false, true);
	}

	/**
	 * Parse boolean item from json.
	 *
	 * @param name        Property name.
	 * @param json        Json to parse item from.
	 * @param def         Default value.
	 * @param logAbsences Log absent or null properties.
	 * @return Property value; <b>default</b> if does not exist or cannot be read.
	 */
	public static boolean getBoolean(String name, JSONObject json, boolean def, Boolean logAbsences) {
		if (json != null) {
			try {
				if (json.has(name) && !json.isNull(name)) {
					// Null values are treated as absent and fall through to def.
					return json.getBoolean(name);
				} else if (logAbsences) {
					AppLog.error("Json :: parseBooleanItem :: [" + name + "] does not exist in json: " + json.toString());
				}
			}

			// Fallback to integer
			catch (JSONException ex) {
				// A value that is not a JSON boolean is retried as an int: 0 gives false, 1 gives
				// true, anything else logs and returns def.
				int result = getInt(name, json, -1, true);
				if (result == 0) {
					return false;
				} else if (result == 1) {
					return true;
				}
				AppLog.logException(ex, false);
			}
		}
		return def;
	}

	/**
	 * Parse double item from json.
	 *
	 * @param name Property name.
	 * @param json Json to parse item from.
	 * @return Property value; <b>-1</b> if does not exist or cannot be read.
	 */
	public static double getDouble(String name, JSONObject json) {
		return getDouble(name, json, -1, true);
	}

	/**
	 * Parse double item from json.
	 *
	 * @param name        Property name.
	 * @param json        Json to parse item from.
	 * @param def         Default value.
	 * @param logAbsences Log absent or null properties.
	 * @return Property value; <b>default</b> if does not exist or cannot be read.
	 */
	public static double getDouble(String name, JSONObject json, double def, Boolean logAbsences) {
		if (json != null) {
			try {
				if (json.has(name) && !json.isNull(name)) {
					return json.getDouble(name);
				} else if (logAbsences) {
					AppLog.error("Json :: parseDoubleItem :: [" + name + "] does not exist in json: " + json.toString());
				}
			} catch (JSONException ex) {
				AppLog.logException(ex, false);
			}
		}
		return def;
	}

	/**
	 * Parse float item from json.
	 *
	 * @param name Property name.
	 * @param json Json to parse item from.
	 * @return Property value; <b>-1</b> if does not exist or cannot be read.
	 */
	public static float getFloat(String name, JSONObject json) {
		// Defaults are -1 and logging is on, matching getDouble; the narrowing cast can lose
		// precision.
		return (float) getDouble(name, json, -1, true);
	}

	/**
	 * Parse float item from json.
	 *
	 * @param name        Property name.
	 * @param json        Json to parse item from.
	 * @param def         Default value.
	 * @param logAbsences Log absent or null properties.
	 * @return Property value; <b>default</b> if does not exist or cannot be read.
	 */
	public static float getFloat(String name, JSONObject json, float def, Boolean logAbsences) {
		return (float) getDouble(name, json, def, logAbsences);
	}

	/**
	 * Get int array from a Json Object.
	 *
	 * @param name Property name.
	 * @param json Json to parse items from.
	 * @return Int array; null if does not exist or cannot be read.
	 */
	public static int[] getIntArray(String name, JSONObject json) {
		return getIntArray(name, json, null, true);
	}

	/**
	 * Get int array from a Json Object.
	 *
	 * @param name        Property name.
	 * @param json        Json to parse items from.
	 * @param def         Default value.
	 * @param logAbsences Log absent or null properties.
	 * @return Array of integers; partially filled if an item cannot be read.
	 */
	public static int[] getIntArray(String name, JSONObject json, int[] def, Boolean logAbsences) {
		if (json != null) {
			try {
				// Unlike the scalar getters, a null value is not checked here and ends in the
				// catch, returning def.
				if (json.has(name)) {
					JSONArray array = json.getJSONArray(name);
					// def is replaced before the loop, so a failing item returns an array with the
					// read items followed by zeros, e.g. [1,"x",3] gives [1,0,0].
					def = new int[array.length()];
					for (int i = 0; i < array.length(); i++) {
						def[i] = array.getInt(i);
					}
				} else if (logAbsences) {
					AppLog.error("Json :: parseIntArrayItem :: [" + name + "] does not exist in json: " + json.toString());
				}
			} catch (JSONException ex) {
				AppLog.logException(ex, false);
			}
		}
		return def;
	}

	/**
	 * Parse integer item from json. In case of mixed case, fallback to booleans
	 *
	 * @param name        Property name.
	 * @param json        Json to parse items from.
	 * @param def         Default value.
	 * @param logAbsences Log absent or null properties.
	 * @return Property value; <b>default</b> if does not exist or cannot be read.
	 */
	public static int getIntWithFallback(String name, JSONObject json, int def, Boolean logAbsences) {
		if (json != null) {
			try {
				if (json.has(name) && !json.isNull(name)) {
					return json.getInt(name);
				} else if (logAbsences) {
					AppLog.error("Json :: parseIntItem :: [" + name + "] does not exist in json: " + json.toString());
				}
			}
			// Fallback to boolean
			catch (JSONException ex) {
				// On a type error the value is reread as a boolean with def > 0 as its fallback,
				// so the result is always 1 or 0, never def.
				if (getBoolean(name, json, def > 0, logAbsences)) {
					return 1;
				}
				return 0;
			}
		}
		return def;
	}

	/**
	 * Parse int item from json.
	 *
	 * @param name Property name.
	 * @param json Json to parse item from.
	 * @return Property value; <b>-1</b> if cannot be found.
	 */
	public static int getInt(String name, JSONObject json) {
		return getInt(name, json, -1, true);
	}

	/**
	 * Parse integer item from json.
	 *
	 * @param name        Property name.
	 * @param json        Json to parse items from.
	 * @param def         Default value.
	 * @param logAbsences Log absent or null properties.
	 * @return Property value; <b>default</b> if does not exist or cannot be read.
	 */
	public static int getInt(String name, JSONObject json, int def, Boolean logAbsences) {
		if (json != null) {
			try {
				if (json.has(name) && !json.isNull(name)) {
					return json.getInt(name);
				} else if (logAbsences) {
					AppLog.error("Json :: parseIntItem :: [" + name + "] does not exist in json: " + json.toString());
				}
			} catch (JSONException ex) {
				AppLog.logException(ex, false);
			}
		}
		return def;
	}

	/**
	 * Parse object item from json.
	 *
	 * @param name Property name.
	 * @param json Json to parse item from.
	 * @return Property value; <b>null</b> if does not exist or cannot be read.
	 */
	public static Object getObject(String name, JSONObject json) {
		return getObject(name, json, null, true);
	}

	/**
	 * Parse object from json.
	 *
	 * @param name        Property name.
	 * @param json        Json to parse items from.
	 * @param def         Default value.
	 * @param logAbsences Log absent or null properties.
	 * @return Property value; the <i>original</i> default value if does not exist or cannot be read.
	 */
	public static Object getObject(String name, JSONObject json, Object def, Boolean logAbsences) {
		if (json != null) {
			try {
				if (json.has(name)) {
					// A present null value returns null, not def; def covers only an absent key or
					// read failure.
					return json.isNull(name) ? null : json.get(name);
				} else if (logAbsences) {
					AppLog.error("Json :: parseObjectItem :: [" + name + "] does not exist in json: " + json.toString());
				}
			} catch (JSONException ex) {
				AppLog.logException(ex, false);
			}
		}
		return def;
	}

	/**
	 * Parse string item from json.
	 *
	 * @param name Property name.
	 * @param json Json to parse item from.
	 * @return Property value; <b>null</b> if does not exist or cannot be read.
	 */
	public static String getString(String name, JSONObject json) {
		return getString(name, json, null, true);
	}

	/**
	 * Parse string from json.
	 *
	 * @param name        Property name.
	 * @param json        Json to parse items from.
	 * @param def         Default value.
	 * @param logAbsences Log absent or null properties.
	 * @return Property value; the <i>original</i> default value if does not exist or cannot be read.
	 */
	public static String getString(String name, JSONObject json, String def, Boolean logAbsences) {
		if (json != null) {
			try {
				if (json.has(name)) {
					// A present null value returns null, not def.
					return json.isNull(name) ? null : json.getString(name);
				} else if (logAbsences) {
					AppLog.error("Json :: parseStringItem :: [" + name + "] does not exist in json: " + json.toString());
				}
			} catch (JSONException ex) {
				AppLog.logException(ex, false);
			}
		}
		return def;
	}

	/**
	 * Parse string list from json.
	 *
	 * @param name Property name.
	 * @param json Json to parse items from.
	 * @return Property values; null if none found.
	 */
	public static ArrayList<String> getStringList(String name, JSONObject json) {
		return getStringList(name, json, null, true);
	}

	/**
	 * Parse string list from json.
	 *
	 * @param name        Property name.
	 * @param json        Json to parse items from.
	 * @param def         Default values.
	 * @param logAbsences Log absent or null properties.
	 * @return Property values; default if none found.
	 */
	public static ArrayList<String> getStringList(String name, JSONObject json, ArrayList<String> def, Boolean logAbsences) {
		if (json != null) {
			try {
				if (json.has(name)) {
					JSONArray array = json.getJSONArray(name);
					if (array != null) {
						int length = array.length();
						ArrayList<String> strings = new ArrayList<String>();
						// Values read before a failing item are kept
						def = strings;
						for (int i = 0; i < length; i++) {
							// An item that cannot be read as a string ends in the JSONException
							// catch, which returns the values read so far.
							if (!array.isNull(i)) {
								strings.add(array.getString(i));
							}
						}
						// Null array items are skipped, so the list may be shorter than the array.
						return strings;
					}
				} else if (logAbsences) {
					AppLog.error("Json :: parseStringListItem :: [" + name + "] does not exist in json: " + json.toString());
				}
			} catch (JSONException ex) {
				if (logAbsences) {
					AppLog.error("Json :: parseStringListItem :: [" + name + "]: " + json.toString());
				}
				AppLog.logException(ex, false);
			}
		}
		return def;
	}
}
