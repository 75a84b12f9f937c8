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
        // 0 is ACTION_DOWN and 1 is ACTION_UP: paging is off while the finger is down and back on
        // at release or cancel. Always returns false, so the event is never consumed.
        if (event.getAction() == 0) {
            ((ConversationActivity)view.context).setSlidingEnabled(false);
            return false;
        }
        if (event.getAction() != 1 && event.getAction() != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        ((ConversationActivity)view.context).setSlidingEnabled(true);
        return false;
    }
}
