/*
 * A card view that inflates the card layout into itself and fills a title, subtitle, counter, two
 * icons and a colour strip from the BaseCard styleable attributes of its XML tag. The constructor
 * reads each attribute once and applies it to the child views. The public setters later change the
 * same fields and views by the same rules, then invalidate and request layout. Missing or empty
 * text leaves the layout's default text, and a negative count or icon id hides that view.
 */
package com.melrebex.ui.home.v6;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import com.melrebex.ui.home.R;

public class BaseCard extends CardView {

    /**
     * Kept so that drawables and animations can be loaded after construction; the child view
     * fields are found once in the constructor, and every setter relies on them.
     */
    public Context context;
    public TextView titleView, subtitleView, countView;
    public ImageView iconView, secondIconView;
    public View colorView;

    /**
     * Last values given through attributes or setters; these may be null or empty while the
     * matching view still shows its earlier text.
     */
    public String title, subtitle;
    public int iconRes, secondIconRes, count;
    public String startColor, endColor;


    public BaseCard(@Nullable Context context, @NonNull AttributeSet attributeSet) {
        super(context, attributeSet);

        // Inflating must come first, because the findViewById calls below look up children of the
        // inflated card layout.
        View.inflate(context, R.layout.card, this);
        this.context = context;

        titleView = findViewById(R.id.title_view);
        subtitleView = findViewById(R.id.subtitle_view);
        colorView = findViewById(R.id.color_view);
        countView = findViewById(R.id.count_view);
        iconView = findViewById(R.id.icon_view);
        secondIconView = findViewById(R.id.second_icon_view);

        // Default style attribute and default style resource are both 0, so values come only from
        // the XML tag and the theme.
        TypedArray ta = context.getTheme().obtainStyledAttributes(
                attributeSet,
                R.styleable.BaseCard,
                0, 0);

        // The finally block recycles the TypedArray even when a colour string fails to parse and
        // the exception leaves the constructor.
        try {
            title = ta.getString(R.styleable.BaseCard_title);
            if (title != null && !title.equals(""))
                titleView.setText(title);

            subtitle = ta.getString(R.styleable.BaseCard_subtitle);
            if (subtitle != null && !subtitle.equals(""))
                subtitleView.setText(subtitle);

            startColor = ta.getString(R.styleable.BaseCard_startColor);
            endColor = ta.getString(R.styleable.BaseCard_endColor);
            // Both colours give a gradient and a start colour alone gives a solid fill; an end
            // colour alone is ignored, and the strip keeps its layout background.
            if (startColor != null && !startColor.equals("") && endColor != null && !endColor.equals(""))
                setGradientColor(startColor, endColor);
            else if (startColor != null && !startColor.equals("")) {
                setSolidColor(startColor);
            }

            // -1 is the default when the attribute is absent, so count="0" shows "0" while leaving
            // the attribute out hides the counter.
            count = ta.getInteger(R.styleable.BaseCard_count, -1);
            if (count >= 0) {
                countView.setVisibility(View.VISIBLE);
                countView.setText(Integer.toString(count));
            } else {
                countView.setVisibility(View.GONE);
            }

            // Icons are read as resource ids and treated the same way, so a negative value hides the
            // icon.
            iconRes = ta.getResourceId(R.styleable.BaseCard_icon, -1);
            if (iconRes >= 0) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageDrawable(context.getDrawable(iconRes));
            } else {
                iconView.setVisibility(View.GONE);
            }

            secondIconRes = ta.getResourceId(R.styleable.BaseCard_secondIcon, -1);
            if (secondIconRes >= 0) {
                secondIconView.setVisibility(View.VISIBLE);
                secondIconView.setImageDrawable(context.getDrawable(secondIconRes));
            } else {
                secondIconView.setVisibility(View.GONE);
            }
        } finally {
            ta.recycle();
        }
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() {
        return count;
    }

    public int getSecondIconRes() {
        return secondIconRes;
    }

    public String getTitle() {
        return title;
    }

    /**
     * -1 hides the icon; any non-negative value is loaded as a drawable, so it must be a real
     * drawable id.
     */
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;

        if (iconRes >= 0) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(context.getDrawable(this.iconRes));
        } else {
            iconView.setVisibility(View.GONE);
        }

        invalidate();
        requestLayout();
    }

    /**
     * True starts the icon_animation resource on the main icon; false stops whatever animation it
     * is running.
     */
    public void animateIcon(boolean animate) {
        if (animate) {
            Animation animation = AnimationUtils.loadAnimation(
                    context,
                    R.anim.icon_animation);
            iconView.startAnimation(animation);
        } else {
            iconView.clearAnimation();
        }
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException on anything else, which reaches the caller.
     */
    public final void setSolidColor(String solidColor) {
        colorView.setBackgroundColor(Color.parseColor(solidColor));
        invalidate();
        requestLayout();
    }

    public final void setGradientColor(String startColor, String endColor) {
        // The gradient runs left to right from the start colour to the end colour, and a corner
        // radius of 0 keeps the strip's corners square.
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(startColor), Color.parseColor(endColor)});
        gradientDrawable.setCornerRadius(0f);

        colorView.setBackground(gradientDrawable);
        invalidate();
        requestLayout();
    }

    /**
     * A null or empty subtitle is stored but leaves the old text on screen, so getSubtitle can
     * then differ from what is shown.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;

        if (subtitle != null && !subtitle.equals(""))
            subtitleView.setText(this.subtitle);

        invalidate();
        requestLayout();
    }

    /**
     * Same rule as the constructor: setCount(3) shows "3" and setCount(-1) hides the counter.
     */
    public void setCount(int count) {
        this.count = count;

        if (count >= 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(Integer.toString(this.count));
        } else {
            countView.setVisibility(View.GONE);
        }

        invalidate();
        requestLayout();
    }

    public void setSecondIconRes(int secondIconRes) {
        this.secondIconRes = secondIconRes;

        if (secondIconRes >= 0) {
            secondIconView.setVisibility(View.VISIBLE);
            secondIconView.setImageDrawable(context.getDrawable(this.secondIconRes));
        } else {
            secondIconView.setVisibility(View.GONE);
        }

        invalidate();
        requestLayout();
    }

    public void setTitle(String title) {
        this.title = title;

        if (title != null && !title.equals(""))
            titleView.setText(this.title);

        invalidate();
        requestLayout();
    }
}
