/*
 * Click handler for the buy button in its INSTALL state. It logs the gesture, disables the button
 * so it cannot be pressed again, and opens an InstallOrRestoreDialog for the fragment.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;

final class InstallClickListener implements View.OnClickListener {
	final StickerPackDetailsFragment fragment;

	InstallClickListener(final StickerPackDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		AppLogger.logGestureEvent("Install Button clicked", StickerPackDetailsFragment.class);
		fragment.buyButton.setEnabled(false);
		new InstallOrRestoreDialog(fragment, fragment.context).show();
	}
}
