package com.app.ui.activities;

import com.app.observable.AsyncLoader;

/**
 * The PIN of the user the barcode is shown for, as the profile knows it ("" while unknown).
 */
final class PinSourceLoader extends AsyncLoader<String> {
	final ShowBarCodeActivity activity;

	PinSourceLoader(ShowBarCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final String compute() {
		if (activity.userUri == null) {
			return "";
		}
		return activity.apiClient.getUser(activity.userUri).pin;
	}
}
