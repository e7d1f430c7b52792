package com.melrebex.ui.activity;

import com.melrebex.ui.home.RootedDeviceActivity;

/**
 * The blocking screen of a rooted device.
 */
public final class CitNowRootedDeviceActivity extends RootedDeviceActivity {
}
