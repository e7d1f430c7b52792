package res;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R;

/**
 * Resource holder of the shot-list screens (drawable entries): each field is the generated R entry.
 */
public final class DrawableRes {
    public static final int actionBarBackground = R.drawable.action_bar_background;
}
