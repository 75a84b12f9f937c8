package com.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * Slides a tab's overflow icon between the overflow tab and the tab, once the tab is laid out.
 */
final class OverflowIconPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final MainTabBarView tabBar;
    final ViewGroup toIcon;
    final boolean show;
    final ImageView overflowIcon;

    OverflowIconPreDrawListener(MainTabBarView tabBar, ViewGroup toIcon, boolean show, ImageView overflowIcon) {
        this.tabBar = tabBar;
        this.toIcon = toIcon;
        this.show = show;
        this.overflowIcon = overflowIcon;
    }

    @Override
    public final boolean onPreDraw() {
        this.toIcon.getViewTreeObserver().removeOnPreDrawListener(this);
        int[] target = new int[2];
        this.toIcon.getLocationOnScreen(target);
        this.overflowIcon.getLocationOnScreen(this.tabBar.overflowIconLocation);
        // Distance from the icon's place to the right edge of the tab, less the offset.
        float distance = target[0] + this.toIcon.getWidth() - this.tabBar.overflowIconWidth
                - this.tabBar.overflowIconOffset - this.tabBar.overflowIconLocation[0];
        Animation move = this.show ? new TranslateAnimation(-distance, 0f, 0f, 0f)
                : new TranslateAnimation(0f, -distance, 0f, 0f);
        move.setDuration(200);
        this.overflowIcon.setVisibility(this.show ? View.VISIBLE : View.INVISIBLE);
        this.overflowIcon.startAnimation(move);
        return true;
    }
}
