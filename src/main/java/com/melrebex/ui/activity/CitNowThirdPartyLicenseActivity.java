package com.melrebex.ui.activity;

import com.melrebex.ui.information.ThirdPartyLicenseActivity;

/**
 * The third-party licences, opened from the licences row of the information screen.
 */
public final class CitNowThirdPartyLicenseActivity extends ThirdPartyLicenseActivity {
}
