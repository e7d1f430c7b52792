package app.util;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.melrebex.diagnostics.AppLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Internal json dispatching interface.
 */
public abstract class JsonDispatcher extends JsonUtils {

	/**
	 * Invoke json object method for each json object in array.
	 *
	 * @param array  Array of json objects.
	 * @param target Json method target.
	 * @param method Json method to invoke on each object in array.
	 */
	public void invokeForEach(JSONArray array, Object target, Method method) {
		if (array != null) {
			try {
				int count = array.length();
				for (int i = 0; i < count; i++) {
					// A non-object item throws ClassCastException and stops the loop; items before
					// it stay processed and markUpdated is skipped.
					JSONObject jsonObject = (JSONObject) array.get(i);
					if (jsonObject != null) {
						method.invoke(target, jsonObject);
					}
				}
				// Called only after every item succeeded, and also for an empty array.
				markUpdated();
			} catch (Exception ex) {
				AppLog.logException(ex, false);
			}
		}
	}

	/**
	 * Mark object as updated.
	 */
	public void markUpdated() {
		// onUpdate does nothing unless a subclass overrides it.
		onUpdate(true);
	}

	/**
	 * Mark object as <i>not</i> updated.
	 */
	public void markNotUpdated() {
		onUpdate(false);
	}

	/**
	 * Called when object is updated (<i>dirty</i>). Override to process.
	 */
	public void onUpdate(boolean isUpdated) {
	}

	/**
	 * Sort list with sanity checks.
	 *
	 * @param list       List to sort.
	 * @param comparator Comparator that sorts objects.
	 */
	public <T> void sortList(boolean preventNulls, List<T> list, Comparator<? super T> comparator) {
		if (list != null) {
			try {
				// preventNulls is not consulted; a comparator that rejects null elements throws
				// here and the list may be left partly sorted.
				Collections.sort(list, comparator);
			} catch (Exception ex) {
				AppLog.logException(ex, false);
			}
		}
	}
}
