package com.melrebex.ui.activity;

import com.melrebex.ui.code.scanner.CodeScannerActivity;

/**
 * The default code scanner activity.
 *
 */
public final class CitNowCodeScannerActivity extends CodeScannerActivity {
}
