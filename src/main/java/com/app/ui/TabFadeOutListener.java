package com.app.ui;

import android.view.animation.Animation;

/**
 * Once a slot tab has faded out, only the left menu tab is left in the shared slot.
 */
final class TabFadeOutListener implements Animation.AnimationListener {
    final MainTabBarView tabBar;

    TabFadeOutListener(MainTabBarView tabBar) {
        this.tabBar = tabBar;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        this.tabBar.reset();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
