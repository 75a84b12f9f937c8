package com.calvilio.ui.messages;

import android.view.View;

import com.app.observable.BackgroundTask2;

/**
 * Hands an image tap to MediaClickHandler through BackgroundTask2.
 */
final class ItemClickListener2 implements View.OnClickListener {
	final MediaMessagePresenter owner;

	ItemClickListener2(MediaMessagePresenter presenter) {
		owner = presenter;
	}

	@Override
	public final void onClick(View v) {
		BackgroundTask2.execute(new MediaClickHandler(this));
	}
}
