package com.calvilio.ui.messages;

import android.view.View;
import android.view.ViewTreeObserver;

final class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MediaMessagePresenter owner;
	private final View view;

	LayoutSizeListener(MediaMessagePresenter mediaMessagePresenter, View view) {
		owner = mediaMessagePresenter;
		this.view = view;
	}

	@Override
	public final void onGlobalLayout() {
		// Removed on the first layout, so the width is set once; for example, a 720 px row gives a
		// 360 px button.
		view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		owner.cancelButton.setWidth(view.getWidth() / 2);
	}
}
