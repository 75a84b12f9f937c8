package com.app.ui.activities;

import android.view.MotionEvent;

import com.app.ui.TouchCallback;

final class MenuTouchListener extends TouchCallback {
    final ConversationActivity activity;

    MenuTouchListener(ConversationActivity activity2) {
        this.activity = activity2;
    }

    @Override
    public final void onStart() {
        this.activity.profileManager.submitUpdate(this.activity.conversationUri);
        // The footer shows only while no panel is open and the tab bar is allowed.
        this.activity.setHeaderVisible(!this.activity.inputPanel.isShowing() && this.activity.tabBarAllowed);
    }

    @Override
    public final void onCancel() {
        this.activity.getSlidingMenu().setTouchInterceptEnabled(true);
        this.activity.setHeaderVisible(!this.activity.inputPanel.isShowing() && this.activity.tabBarAllowed);
        this.activity.messageInput.setEnabled(true);
    }

    @Override
    public final void onEnd() {
        // While the gesture runs, sliding-menu interception, the footer and text input are all off.
        // onCancel turns them back on.
        this.activity.getSlidingMenu().setTouchInterceptEnabled(false);
        this.activity.setHeaderVisible(false);
        this.activity.messageInput.setEnabled(false);
    }

    @Override
    public final void onTouchEvent(MotionEvent motionEvent) {
        // Sliding stays off while a finger is down.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.activity.setSlidingEnabled(false);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.activity.setSlidingEnabled(true);
        }
    }
}
