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
        view.setMaxLines(view.getHeight() / view.getLineHeight());
    }
}
