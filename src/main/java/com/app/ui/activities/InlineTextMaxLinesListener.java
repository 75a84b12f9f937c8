/*
 * On each layout pass, sets the text view's max lines to the number of whole lines that fit in its
 * height.
 */
package com.app.ui.activities;

import android.view.ViewTreeObserver;

import com.app.ui.InlineImageTextView;

final class InlineTextMaxLinesListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GroupLobbyActivity activity;
    final InlineImageTextView view;

    InlineTextMaxLinesListener(GroupLobbyActivity activity, InlineImageTextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        // Integer division drops partial lines, so a height of 130 px with 24 px lines gives 5.
        int lines = view.getHeight() / view.getLineHeight();
        // set only on a change: setMaxLines asks for another layout
        if (view.getMaxLines() != lines)
        view.setMaxLines(lines);
    }
}
