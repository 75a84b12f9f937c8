package com.calvilio.ui.channels;

import android.content.DialogInterface;

/**
 * A Listener to handle popup dismissal.
 *
 */
final class PopupDismissListener implements DialogInterface.OnDismissListener {

	/**
	 * Constructs a new PopupDismissListener object.
	 */
	PopupDismissListener(ContactsFragment fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Closing the dialog in any way also closes the contacts selector popup, so the two stay in
	 * step.
	 */
	@Override
	public final void onDismiss(final DialogInterface dialog) {

		// Dismiss the popup
		fragment.contactsSelector.dismissPopup();
	}
	
	final ContactsFragment fragment;
}
