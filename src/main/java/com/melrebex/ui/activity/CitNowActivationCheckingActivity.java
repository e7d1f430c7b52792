package com.melrebex.ui.activity;

import com.melrebex.ui.activation.ActivationCheckingActivity;

public final class CitNowActivationCheckingActivity extends ActivationCheckingActivity {
}
