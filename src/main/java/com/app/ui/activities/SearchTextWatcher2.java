/*
 * Copies the search field's text into BroadcastActivity's searchQuery after every edit.
 * ListVisibilityUpdater reads that value to decide whether suggestions show, and the before and
 * during callbacks do nothing.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.AppLogger;

final class SearchTextWatcher2 implements TextWatcher {
	final BroadcastActivity activity;

	SearchTextWatcher2(BroadcastActivity activity) {
		this.activity = activity;
	}

	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
	}

	public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	public final void afterTextChanged(Editable editable) {
		AppLogger.logGestureEvent("afterTextChanged", BroadcastActivity.class);
		// The text is read from searchInput itself rather than from the Editable argument.
		String query = this.activity.searchInput.getText().toString();
		this.activity.searchQuery.set(query);
	}
}
