package com.app.ui.activities;

import android.view.ViewTreeObserver;

import com.app.ui.InlineImageTextView;

final class LabelMaxLinesLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GroupListsAdapter adapter;
    final InlineImageTextView view;

    LabelMaxLinesLayoutListener(GroupListsAdapter adapter, InlineImageTextView view)
    {
        super();
        this.adapter = adapter;
        this.view = view;
    }

    // Limits the label to as many lines as fit in its laid-out height.
    @Override
    public void onGlobalLayout()
    {
        // Integer division drops a partial line. For example, 100 px high with 30 px lines gives 3
        // lines.
        int lines = view.getHeight() / view.getLineHeight();
        // set only on a change: setMaxLines asks for another layout
        if (view.getMaxLines() != lines)
        view.setMaxLines(lines);
    }
}
