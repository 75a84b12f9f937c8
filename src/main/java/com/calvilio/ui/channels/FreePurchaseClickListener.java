/*
 * Click handler for the buy button in its FREE state. It logs the gesture under the details
 * fragment's class and then calls the fragment's startPurchase.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;

final class FreePurchaseClickListener implements View.OnClickListener {
	final StickerPackDetailsFragment fragment;

	FreePurchaseClickListener(final StickerPackDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		AppLogger.logGestureEvent("Purchase (FREE) Button clicked", StickerPackDetailsFragment.class);
		fragment.startPurchase();
	}
}
