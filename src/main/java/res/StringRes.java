package res;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R;

/**
 * Resource holder of the shot-list screens (string entries): each field is the generated R entry.
 */
public final class StringRes {
    public static final int cancel = R.string.sl_cancel;
    public static final int exit = R.string.sl_exit;
    public static final int exitMessage = R.string.sl_exit_message;
    public static final int lastUpdatedPrefix = R.string.sl_last_updated_prefix;
    public static final int titleText = R.string.sl_title_text;
    public static final int todayLabel = R.string.sl_today_label;
    public static final int yesterdayLabel = R.string.sl_yesterday_label;
}
