package com.melrebex.ui.splash;

/**
 * The resources this package's screens use, under the names its code gives them (aapt takes no
 * upper case in a file name); the values are those of the generated app R.
 */
public final class R {
    public static final class layout {
        public static final int Layout_SplashActivity = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.layout.layout_splash_activity;
    }

    public static final class string {
        public static final int Title_PermissionsMissing = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.Title_PermissionsMissing;
        public static final int Msg_PermissionsMissing = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.Msg_PermissionsMissing;
        public static final int Str_Bye = com.melrebex.bodyshop.release.multilingual.BodyshopPublic.R.string.Str_Bye;
    }
}
