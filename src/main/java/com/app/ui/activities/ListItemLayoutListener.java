package com.app.ui.activities;

import android.view.ViewTreeObserver;

import com.app.ui.InlineImageTextView;

/**
 * Limits the list tile's item text to as many lines as fit in its laid-out height.
 */
final class ListItemLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final GroupLobbyActivity activity;
	final InlineImageTextView view;

	ListItemLayoutListener(GroupLobbyActivity activity, InlineImageTextView view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onGlobalLayout() {
		int lines = view.getHeight() / view.getLineHeight();
		// set only on a change: setMaxLines asks for another layout
		if (view.getMaxLines() != lines)
		view.setMaxLines(lines);
	}
}
