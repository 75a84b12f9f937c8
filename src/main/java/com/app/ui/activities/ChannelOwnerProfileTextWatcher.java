package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.util.StringUtils;

/**
 * Keeps the header's positive button in step with the owner name field. Only onTextChanged acts,
 * and the other two callbacks are empty.
 */
final class ChannelOwnerProfileTextWatcher implements TextWatcher {
	ChannelOwnerProfileTextWatcher(final ChannelOwnerProfileActivity channelOwnerProfileActivity) {
		this.activity = channelOwnerProfileActivity;
	}

	@Override
	public void afterTextChanged(final Editable arg0) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// The field text is re-read on every change rather than using s. Whitespace-only input
		// such as "   " counts as blank and disables the button.
		activity.headerBar.setPositiveButtonEnabled(!StringUtils.isBlank(activity.ownerNameInput.getText().toString()));
	}

	final ChannelOwnerProfileActivity activity;
}
