package com.app.ui;

import android.view.View;

/**
 * Shared click listener of every LinkifyTextView: a click that a link span already took is not
 * passed on to the view's own listener.
 */
final class DefaultClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        LinkifyTextView textView = (LinkifyTextView) view;
        if (!textView.isSpanClicked() && textView.userClickListener != null) {
            textView.userClickListener.onClick(view);
        }
        textView.setSpanClicked(false);
    }
}
