package com.melrebex.ui.activity;

import com.melrebex.ui.splash.SplashActivity;

public final class CitNowSplashActivity extends SplashActivity {
}
