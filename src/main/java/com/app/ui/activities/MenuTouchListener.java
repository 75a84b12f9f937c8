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
        // Send is enabled only while the composer is collapsed and input is enabled.
        this.activity.setSendEnabled(!this.activity.composer.isExpanded() && this.activity.inputEnabled);
    }

    @Override
    public final void onCancel() {
        this.activity.getSlidingMenu().setTouchInterceptEnabled(true);
        this.activity.setSendEnabled(!this.activity.composer.isExpanded() && this.activity.inputEnabled);
        this.activity.messageInput.setEnabled(true);
    }

    @Override
    public final void onEnd() {
        // While the gesture runs, sliding-menu interception, send and text input are all off.
        // onCancel turns them back on.
        this.activity.getSlidingMenu().setTouchInterceptEnabled(false);
        this.activity.setSendEnabled(false);
        this.activity.messageInput.setEnabled(false);
    }

    @Override
    public final void onTouchEvent(MotionEvent motionEvent) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP, so sliding stays off while a finger is down.
        if (motionEvent.getAction() == 0) {
            this.activity.setSlidingEnabled(false);
        } else if (motionEvent.getAction() == 1) {
            this.activity.setSlidingEnabled(true);
        }
    }
}
