package com.melrebex.ui.metadata;

/**
 * The resources of the metadata screens under the holder names part of their code uses; the
 * values are those of the generated app R.
 */
public final class AppResources {
    public static final class Strings {
        public static final int video_purposes_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.video_purposes_title;
        public static final int actionBarTitle = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.app_name;
    }

    public static final class Drawables {
        public static final int action_bar_background = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.actionbar_background;
        public static final int actionBarBackground = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.actionbar_background;
    }

    public static final class Ids {
        public static final int empty_message = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.empty_message;
        public static final int search_view = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.search_view;
        public static final int items_list = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.items_list;
        public static final int item_title = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.item_title;
        public static final int attribute_label = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.attribute_label;
        public static final int attribute_value = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.attribute_value;
    }

    public static final class Layouts {
        public static final int searchable_list_dialog = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.searchable_list_dialog;
        public static final int item_row = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_list_item;
    }

    public static final class Styleable {
        public static final int[] SearchableSpinner = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.SearchableSpinner;
        public static final int SearchableSpinner_hintText = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.styleable.SearchableSpinner_hintText;
    }
}
