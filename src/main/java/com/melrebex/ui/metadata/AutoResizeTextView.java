/*
 * Shrinks the text size until the text fits the view's inner height. If even the minimum size is
 * too tall and sizeToFit is set, it cuts the text at the last fitting line and appends "...". Size
 * and text changes set needsResize, and onLayout then calls fitText with the box left after
 * compound padding. Fitting starts from originalTextSize, capped by maxTextSize when that is above
 * zero, and a registered listener is told each old and new size.
 */
package com.melrebex.ui.metadata;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView
{
    public static final float DEFAULT_MIN_TEXT_SIZE = 20;
    public static final String ELLIPSIS = "...";

    public interface OnResizeListener {

        void onResize( TextView textView, float oldSize, float newSize );
    }

    /**
     * Cleared at the end of each completed fitText. onLayout refits only when the layout changed
     * or this flag is set.
     */
    public boolean needsResize = false;

    public float originalTextSize, maxTextSize = 0, minTextSize = DEFAULT_MIN_TEXT_SIZE;
    public float lineSpacingMultiplier = 1, lineSpacingExtra = 0;
    public boolean sizeToFit = true;

    public OnResizeListener resizeListener;

    public AutoResizeTextView(Context context) {

        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {

        super( context, attrs, defStyle );

        originalTextSize = super.getTextSize();
    }

    public boolean isSizeToFit() {

        return sizeToFit;
    }

    public float getMaxTextSize() {

        return maxTextSize;
    }

    public float getMinTextSize() {

        return minTextSize;
    }

    /**
     * Lays the text out at the given width and size on a copy of the paint, so the view's own
     * paint keeps its size. It uses the line spacing last stored by setLineSpacing.
     */
    public final int measureTextHeight(CharSequence text, TextPaint textPaint, int textViewWidth, float textSzie ) {

        TextPaint paintCopy = new TextPaint( textPaint );
        paintCopy.setTextSize( textSzie );

        StaticLayout layout = new StaticLayout(
                text, paintCopy, textViewWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, true );

        return layout.getHeight();
    }

    public void resetTextSize() {

        // A recorded size of zero or less counts as unset and changes nothing. Otherwise
        // maxTextSize is also reset to the original size here.
        if ( originalTextSize > 0 ) {

            super.setTextSize( TypedValue.COMPLEX_UNIT_PX, originalTextSize );
            maxTextSize = originalTextSize;
        }
    }

    public void resizeText() {

        int heightLimit = getHeight() - getPaddingBottom() - getPaddingTop();
        int widthLimit = getWidth() - getPaddingLeft() - getPaddingRight();

        fitText( widthLimit, heightLimit );
    }

    public void fitText( int textViewWidth, int textViewHeight ) {

        CharSequence text = getText();

        // Empty text, a box with no width or height, or no recorded size returns early and leaves
        // needsResize as it was.
        if ( text == null || text.length() == 0 ) {

            return;
        }
        else if ( textViewHeight <= 0 || textViewWidth <= 0 || originalTextSize == 0 ) {

            return;
        }

        if ( getTransformationMethod() != null ) {

            text = getTransformationMethod().getTransformation( text, this );
        }

        TextPaint tempPaint = getPaint();
        float oldTextSize = tempPaint.getTextSize();
        // For example, an original size of 30 with a max of 24 starts at 24, and a max of 0 starts
        // at 30.
        float targetTextSize = maxTextSize > 0 ? Math.min( originalTextSize, maxTextSize ) : originalTextSize;

        int textHeight = measureTextHeight( text, tempPaint, textViewWidth, targetTextSize );

        // shrink in steps of 2 until the text fits or the minimum size is reached
        while ( textHeight > textViewHeight && targetTextSize > minTextSize ) {

            // From 25 with a minimum of 20, the sizes tried are 23, 21, then 20. Math.max makes
            // the last step land exactly on minTextSize, which the == check below depends on.
            targetTextSize = Math.max( targetTextSize - 2, minTextSize );
            textHeight = measureTextHeight( text, tempPaint, textViewWidth, targetTextSize );
        }

        // still too tall at the minimum size: cut the text after the last visible line and append an ellipsis
        if ( sizeToFit && targetTextSize == minTextSize && textHeight > textViewHeight ) {

            TextPaint textPaint = new TextPaint( tempPaint );
            textPaint.setTextSize( targetTextSize );

            StaticLayout layout = new StaticLayout(
                    text, textPaint, textViewWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, lineSpacingExtra, false );

            if ( layout.getLineCount() > 0 ) {

                // getLineForVertical returns the line holding the bottom edge, which is usually
                // only partly visible, so the line above it is kept. A result below zero means not
                // even the first line fits, and the text is emptied.
                int numberOfVisibleLinesToShow = layout.getLineForVertical( textViewHeight ) - 1;

                if ( numberOfVisibleLinesToShow < 0 ) {

                    text = "";
                }
                else {

                    int start = layout.getLineStart( numberOfVisibleLinesToShow );
                    int end = layout.getLineEnd( numberOfVisibleLinesToShow );
                    float lineWidth = layout.getLineWidth( numberOfVisibleLinesToShow );
                    float ellipseWidth = textPaint.measureText( ELLIPSIS );

                    // Drops trailing characters until the kept part of the line plus the ellipsis
                    // fits within the width.
                    while ( textViewWidth < lineWidth + ellipseWidth ) {

                        end--;

                        String str = text.subSequence( start, end + 1 ).toString();

                        lineWidth = textPaint.measureText( str );
                    }

                    text = text.subSequence( 0, end ) + ELLIPSIS;
                }

                // setText runs onTextChanged, which sets needsResize again and restores the
                // original size before the fitted size below is applied.
                setText( text );
            }
        }

        // This call goes through the override, so originalTextSize now also holds the fitted size
        // and later fits start from it.
        setTextSize( TypedValue.COMPLEX_UNIT_PX, targetTextSize );
        setLineSpacing( lineSpacingExtra, lineSpacingMultiplier );

        if ( resizeListener != null ) {

            resizeListener.onResize( this, oldTextSize, targetTextSize );
        }

        needsResize = false;
    }

    public void setSizeToFit( boolean _sizeToFit ) {

        sizeToFit = _sizeToFit;
    }

    public void setMaxTextSize( float maxSize ) {

        maxTextSize = maxSize;

        requestLayout();
        invalidate();
    }

    public void setMinTextSize( float minSize ) {

        minTextSize = minSize;

        requestLayout();
        invalidate();
    }

    public void setResizeListener( OnResizeListener listener ) {

        resizeListener = listener;
    }

    @Override
    public void onLayout( boolean changed, int left, int top, int right, int bottom ) {

        if ( changed || needsResize ) {

            // Compound padding includes room for compound drawables, so the box used for fitting
            // excludes them.
            int widthLimit = ( right - left ) - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int heightLimit = ( bottom - top ) - getCompoundPaddingBottom() - getCompoundPaddingTop();

            fitText( widthLimit, heightLimit );
        }

        super.onLayout( changed, left, top, right, bottom );
    }

    @Override
    public void onSizeChanged( int w, int h, int oldw, int oldh ) {

        if ( w != oldw || h != oldh ) {

            needsResize = true;
        }
    }

    @Override
    public void onTextChanged( final CharSequence text, int start, int before, int after ) {

        needsResize = true;

        resetTextSize();
    }

    @Override
    public void setLineSpacing( float add, float mult ) {

        super.setLineSpacing( add, mult );

        lineSpacingMultiplier = mult;
        lineSpacingExtra = add;
    }

    @Override
    public void setTextSize( float size ) {

        super.setTextSize( size );

        originalTextSize = getTextSize();
    }

    @Override
    public void setTextSize( int unit, float size ) {

        super.setTextSize( unit, size );

        originalTextSize = getTextSize();
    }
}
