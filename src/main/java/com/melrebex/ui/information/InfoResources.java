package com.melrebex.ui.information;

/**
 * Resource ids of the viewer screens (configuration, certificate, cache directory); the values are
 * those of the generated app R.
 */
public final class InfoResources {

	public static final class Strings {
		public static final int CACHE_DIR_TITLE = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_cache_dir_title;
		public static final int CERTIFICATE_TITLE = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_certificate_title;
		public static final int CONFIG_TITLE = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_configuration_title;
		public static final int DIALOG_CLOSE = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.info_close;
	}

	public static final class Drawables {
		public static final int ACTION_BAR_BACKGROUND = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.action_bar_background;
	}

	public static final class Layouts {
		public static final int CACHE_DIR_VIEWER_LAYOUT = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_viewer_list;
		public static final int CERTIFICATE_VIEWER_LAYOUT = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_viewer_list;
		public static final int CONFIG_VIEWER_LAYOUT = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_viewer_list;
		public static final int LIST_ITEM_LAYOUT = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.info_pair_list_item;
	}

	public static final class Ids {
		public static final int CACHE_LIST_ID = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.viewer_list;
		public static final int CERTIFICATE_LIST_ID = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.viewer_list;
		public static final int CONFIG_LIST_ID = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.viewer_list;
	}

}
