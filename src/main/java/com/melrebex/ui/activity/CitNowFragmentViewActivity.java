package com.melrebex.ui.activity;

import com.melrebex.ui.camera.FragmentViewActivity;

public final class CitNowFragmentViewActivity extends FragmentViewActivity {
}
