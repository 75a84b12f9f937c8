package com.calvilio.ui.messages;

import android.view.View;

import com.app.AppLogger;

/**
 * A long press on the image passes the current message to clickHandler.
 */
final class LongClickListener implements View.OnLongClickListener {
	final MediaMessagePresenter owner;

	LongClickListener(MediaMessagePresenter presenter) {
		owner = presenter;
	}

	@Override
	public final boolean onLongClick(View v) {
		AppLogger.logGestureEvent("onLongClick", MediaMessagePresenter.class);
		owner.clickHandler.onItemClicked(owner.message);

		// Returning true consumes the long press, so no normal click follows.
		return true;
	}
}
