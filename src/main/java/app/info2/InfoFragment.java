/*
 * Base fragment for info screens: subclasses supply a title, and the header stays hidden by
 * default.
 */
package app.info2;

import android.content.Context;

import androidx.fragment.app.Fragment;

public abstract class InfoFragment extends Fragment {
	
	public abstract String getTitle(Context context);
	
	public boolean isHeaderVisible() {
		return false;
	}
	
}
