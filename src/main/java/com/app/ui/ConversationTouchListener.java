package com.app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.app.ui.activities.ConversationActivity;

final class ConversationTouchListener implements View.OnTouchListener {
    final QuickShareBrirotoView view;
    ConversationTouchListener(QuickShareBrirotoView brirotoView) {
        this.view = brirotoView;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Paging is off while the finger is down and back on at release or cancel. Always returns
        // false, so the event is never consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ((ConversationActivity)view.context).setSlidingEnabled(false);
            return false;
        }
        if (event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        ((ConversationActivity)view.context).setSlidingEnabled(true);
        return false;
    }
}
