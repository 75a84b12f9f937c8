package com.app.ui.activities;

import android.view.ViewTreeObserver;

final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ConversationActivity activity;

    GlobalLayoutListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener is removed first so the slide menu is filled on the first layout pass
        // only.
        this.activity.panelLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        this.activity.setupSlideMenu(this.activity.getSlideMenu());
    }
}
