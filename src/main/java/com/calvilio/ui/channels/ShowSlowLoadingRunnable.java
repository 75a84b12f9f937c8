/*
 * Task that makes the fragment's slowLoadingView text visible. startPurchase posts it on the
 * fragment's handler with a 30-second delay.
 */
package com.calvilio.ui.channels;

import android.view.View;

final class ShowSlowLoadingRunnable implements Runnable {
	final StickerPackDetailsFragment fragment;

	ShowSlowLoadingRunnable(final StickerPackDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void run() {
		fragment.slowLoadingView.setVisibility(View.VISIBLE);
	}
}
