package com.melrebex.ui.activity;

import com.melrebex.ui.code.scanner.CodeScannerCaptureActivityApi2;

public final class CitNowCodeScannerCaptureActivityApi2 extends CodeScannerCaptureActivityApi2 {
}
