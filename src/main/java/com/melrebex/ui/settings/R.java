package com.melrebex.ui.settings;

/**
 * The resources of the settings and welcome screens, under the names their code gives them (aapt
 * takes no upper case in a file name); the values are those of the generated app R.
 */
public final class R {
    public static final class drawable {
        public static final int title_bar_background = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.drawable.title_bar_background;
    }

    public static final class id {
        public static final int acceptButton = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.acceptButton;
        public static final int acceptLink = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.acceptLink;
        public static final int acceptMenuItem = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.acceptMenuItem;
        public static final int cancelButton = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.cancelButton;
        public static final int messageText = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.messageText;
        public static final int toastContainer = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.toastContainer;
        public static final int toastText = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.toastText;
        public static final int versionText = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.id.versionText;
    }

    public static final class layout {
        public static final int main = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.main;
        public static final int toast_layout = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.toast_layout;
        public static final int welcome = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.welcome;
    }

    public static final class menu {
        public static final int welcomeMenu = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.menu.welcome_menu;
    }

    public static final class string {
        public static final int appName = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.appName;
        public static final int licenceExpired = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.licenceExpired;
        public static final int rootedMessage = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.rootedMessage;
        public static final int titleSuffix = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.titleSuffix;
        public static final int welcomeHeading = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.welcomeHeading;
    }
}
