/*
 * Click handler for the buy button in its PAID state. It logs the gesture and then calls the
 * fragment's startPurchase, just as the FREE handler does.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;

final class PurchaseClickListener implements View.OnClickListener {
	final StickerPackDetailsFragment fragment;

	PurchaseClickListener(final StickerPackDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		AppLogger.logGestureEvent("Purchase Button clicked", StickerPackDetailsFragment.class);
		fragment.startPurchase();
	}
}
