package com.melrebex.ui.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.melrebex.ui.activity.CitNowSettingsActivity;
import com.melrebex.ui.activity.CitNowV6HomeActivity;
import com.melrebex.ui.scheme.SchemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import app.settings.ZypeSettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LicenceAndHomeTest {
    public static final String LICENCE = "{\"type\":\"citnow.licence\",\"lid\":\"11-111\",\"timestamp_generated\":\"%s\","
            + "\"timestamp_expires\":\"%s\",\"licence\":{\"lid\":\"11-111@localhost\"}}";

    public static Intent licenceLink(String generated, String expires) throws Exception {
        String qr = URLEncoder.encode(String.format(LICENCE, generated, expires), "UTF-8");
        return new Intent(Intent.ACTION_VIEW, Uri.parse("bodyshop://?qr=" + qr));
    }

    /** Lets the screen's own delayed thread post its work, then runs it. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 4; i++) {
            Thread.sleep(300);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
    }

    public static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void withoutALicenceHomeSendsToTheSetup() {
        ActivityController<CitNowV6HomeActivity> controller = Robolectric.buildActivity(CitNowV6HomeActivity.class).setup();
        CitNowV6HomeActivity home = controller.get();
        assertEquals(CitNowSettingsActivity.class.getName(), nextScreen(home));
        assertTrue(home.isFinishing());
        leave(controller);
    }

    /** Leaving Home ends its requests polling; its sleeping task is woken so that it ends now. */
    public static void leave(ActivityController<CitNowV6HomeActivity> controller) {
        controller.pause().stop().destroy();
        if (controller.get().requestsTask != null)
            controller.get().requestsTask.cancel(true);
    }

    @Test
    public void licenceLinkGoesThroughTheSchemeToTheSetupWhichAppliesItAndChecksActivation() throws Exception {
        Intent link = licenceLink("20200101000000", "20990101000000");
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        Intent forwarded = shadowOf(scheme).getNextStartedActivity();
        assertEquals(CitNowSettingsActivity.class.getName(), forwarded.getComponent().getClassName());
        assertEquals(link.getData(), forwarded.getData());

        CitNowSettingsActivity settings = Robolectric.buildActivity(CitNowSettingsActivity.class, forwarded).setup().get();
        settle();
        ZypeSettings stored = new ZypeSettings(settings);
        assertEquals("11-111", stored.getLid());
        // A bare host names the configuration server by the app's rule.
        assertEquals("config-localhost.vendor.example", stored.getConfigurationServer());
        assertEquals("com.melrebex.ui.activity.CitNowActivationCheckingActivity", nextScreen(settings));
    }

    @Test
    public void aSessionLinkWithoutALicenceOpensTheSetupAndNothingElse() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bodyshop://session/new?version=1&registration=AB12CDE"));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        assertEquals(CitNowSettingsActivity.class.getName(), nextScreen(scheme));
        assertNull(nextScreen(scheme));
        assertTrue(scheme.isFinishing());
    }

    @Test
    public void expiredLicenceIsRefusedAndNothingIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CitNowSettingsActivity settings = Robolectric.buildActivity(CitNowSettingsActivity.class,
                licenceLink("20200101000000", "20200201000000")).setup().get();
        settle();
        assertTrue(new ZypeSettings(app).isLidEmpty());
        assertNull(nextScreen(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void homeButtonsOpenTheirScreensOnceALicenceIsStored() {
        ZypeSettings stored = new ZypeSettings(RuntimeEnvironment.getApplication());
        stored.setLid("11-111");
        stored.setLidAsEntered("11-111@localhost");
        ActivityController<CitNowV6HomeActivity> controller = Robolectric.buildActivity(CitNowV6HomeActivity.class).setup();
        CitNowV6HomeActivity home = controller.get();
        while (nextScreen(home) != null) { }

        home.findViewById(R.id.informationButton).performClick();
        assertEquals("com.melrebex.ui.activity.CitNowInformationActivity", nextScreen(home));
        home.findViewById(R.id.uploadsButton).performClick();
        assertEquals("com.melrebex.ui.activity.CitNowUploadListActivity", nextScreen(home));
        leave(controller);
    }
}
