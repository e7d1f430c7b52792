/*
 * Stand-in for android-viewbadger's BadgeView (com.readystatesoftware.viewbadger), which no
 * registry serves: a small TextView badge over a target view, with the members the app uses.
 */
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

public class BadgeView extends TextView {

    public View target;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /**
     * Hides the badge after running the given animation on it.
     */
    public void hide(Animation animation) {
        if (animation != null) {
            startAnimation(animation);
        }
        setVisibility(View.GONE);
    }
}
