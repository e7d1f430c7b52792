package res;

import com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R;

/**
 * Resource holder of the shot-list screens (layout entries): each field is the generated R entry.
 */
public final class LayoutRes {
    public static final int instructionsLayout = R.layout.sl_instructions_layout;
    public static final int itemLayout = R.layout.sl_item_layout;
    public static final int selectionLayout = R.layout.sl_selection_layout;
}
