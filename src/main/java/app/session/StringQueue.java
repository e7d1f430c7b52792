/*
 * A serializable list of strings in insertion order with a fixed version value. add, clear and
 * isEmpty log and swallow exceptions, and isEmpty reports true when its check throws.
 */
package app.session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.melrebex.diagnostics.AppLog;

public class StringQueue implements Serializable {
	public List<String> items;
	public long version;
	
	{
		items = new ArrayList<String>();
		version = -1621285313438006658L;
	}
	
	public void add(String value) {
		try {
			items.add(value);
		} catch (Exception ex) {
			AppLog.logException(ex, false);
		}
	}
	
	public void clear() {
		try {
			items.clear();
		} catch (Exception ex) {
			AppLog.logException(ex, false);
		}
	}
	
	/**
	 * Returns the live list, so changes made by callers show up in this queue.
	 */
	public List<String> getItems() {
		return items;
	}
	
	public long getVersion() {
		return version;
	}
	
	public boolean isEmpty() {
		boolean result = true;
		
		try {
			result = items.isEmpty();
		} catch (Exception ex) {
			AppLog.logException(ex, false);
		}
		
		return result;
	}
	
	public int size() {
		return items.size();
	}
}
