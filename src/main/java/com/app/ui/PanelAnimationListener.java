/*
 * When a panel animation ends, marks the panel idle, clears the finished animations from the quick
 * share bar, message input and keyboard button, refreshes the quick share views and shows the
 * quick share button. Start and repeat events are ignored.
 */
package com.app.ui;

import android.view.View;
import android.view.animation.Animation;

final class PanelAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // Reset before the views are refreshed, so the refresh runs with the state already idle.
        panel.animationState = AnimationState.None;
        panel.quickShareBar.clearAnimation();
        panel.messageInput.clearAnimation();
        panel.keyboardButton.clearAnimation();
        panel.updateQuickShareViews();
        // The button is made visible after the refresh, whatever the refresh did to it.
        panel.quickShareButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    final EmoticonInputPanel panel;

    PanelAnimationListener(EmoticonInputPanel emoticoninputpanel)
    {
        panel = emoticoninputpanel;
    }
}
