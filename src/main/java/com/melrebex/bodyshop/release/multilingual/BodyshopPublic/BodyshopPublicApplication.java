/*
 * Supplies CitNowApplication with the activity classes it uses for the splash, dashboard and sales
 * screens, all defined in this package, plus the launcher icon resource.
 */
package com.melrebex.bodyshop.release.multilingual.BodyshopPublic;

import com.melrebex.ui.application.CitNowApplication;

public class BodyshopPublicApplication extends CitNowApplication {

    @Override
    public Class<?> getSplashActivityClass() {
        return BodyshopPublicConfigurationService.class;
    }

    @Override
    public Class<?> getDashboardActivityClass() {
        return BodyshopPublicUploadService.class;
    }

    @Override
    public Class<?> getSalesActivityClass() {
       return BodyshopPublicWearService.class;
    }

    @Override
    public int getLauncherIconResId() {
        return R.drawable.ic_launcher;
    }
}
