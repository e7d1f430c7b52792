/*
 * Empty activity base that the photo, video and thumbnail approval screens extend.
 */
package com.melrebex.ui.camera;

import android.app.Activity;

public class ApproveViewActivity extends Activity {}
