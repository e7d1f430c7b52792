/*
 * A TextureView that keeps a chosen width-to-height ratio by shrinking one of the sizes its parent
 * offers. setAspectRatio stores the ratio and asks for a new layout, and onMeasure then fits the
 * largest box of that ratio inside the offered width and height. While either ratio value is zero,
 * the view takes the full offered size.
 */
package com.melrebex.camera2.photo.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;

public class AutoFitTextureView extends TextureView {
    public int ratioWidth = 0;
    public int ratioHeight = 0;

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAspectRatio(int width, int height) {
        // Zero is allowed and turns ratio fitting off in onMeasure, while negative values are
        // rejected.
        if (width < 0 || height < 0)
            throw new IllegalArgumentException("Size cannot be negative.");

        ratioWidth = width;
        ratioHeight = height;
        // requestLayout makes onMeasure run again so the new ratio takes effect.
        requestLayout();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        }
        else {
            // The check is whether the offered height, at this ratio, would need more width than
            // is available. With 1080x1920 offered and a 4:3 ratio, 1920*4/3 = 2560 > 1080, so the
            // height shrinks to 1080*3/4 = 810, giving 1080x810. Integer division truncates the
            // result.
            if (width < height * ratioWidth / ratioHeight) {
                int newHeight = width * ratioHeight / ratioWidth;
                setMeasuredDimension(width, newHeight);
            }
            else {
                int newWidth = height * ratioWidth / ratioHeight;
                setMeasuredDimension(newWidth, height);
            }
        }
    }
}
