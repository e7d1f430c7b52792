package res;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R;

/**
 * Resource holder of the shot-list screens (id entries): each field is the generated R entry.
 */
public final class IdRes {
    public static final int dateView = R.id.sl_date_view;
    public static final int instructionsText = R.id.sl_instructions_text;
    public static final int listView = R.id.sl_list_view;
    public static final int mediaLibraryButton = R.id.sl_media_library_button;
    public static final int swipeRefresh = R.id.sl_swipe_refresh;
}
