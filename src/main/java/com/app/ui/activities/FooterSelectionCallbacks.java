/*
 * Dispatches the barcode screen's footer actions by index, after logging each one; indexes other
 * than 0 and 1 do nothing.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.app.ui.SelectionCallbacks;
import com.app.util.ChannelUtils;
import com.app.util.SharePinHelper;

import java.util.Locale;

/**
 * Footer of the barcode screen: action 0 copies the shown PIN, action 1 shares the own PIN.
 */
final class FooterSelectionCallbacks extends SelectionCallbacks {
	final ShowBarCodeActivity activity;

	FooterSelectionCallbacks(ShowBarCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(int action) {
		AppLogger.logGestureEvent("footer action " + action, ShowBarCodeActivity.class);
		switch (action) {
		case 0:
			// The PIN is read from pinRightText and upper-cased with Locale.US, so the result does
			// not depend on the device language, for example no dotted capital I.
			ChannelUtils.copyUserPin(activity, activity,
					activity.pinRightText.getText().toString().toUpperCase(Locale.US));
			break;
		case 1:
			SharePinHelper.sharePin(activity);
			break;
		default:
			break;
		}
	}
}
