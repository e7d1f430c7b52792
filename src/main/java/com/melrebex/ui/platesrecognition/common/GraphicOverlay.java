package com.melrebex.ui.platesrecognition.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * View drawn over the camera preview that vision processors draw their results on.
 */
public class GraphicOverlay extends View {
    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
