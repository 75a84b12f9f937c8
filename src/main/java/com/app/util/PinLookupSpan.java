package com.app.util;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.Alaska;
import com.calvilio.request.ChannelInfo;

/**
 * {@link ClickableSpan} for a PIN. Whose PIN it is is read when it is clicked (the core's answer
 * usually comes after the text was linked): the chat with that contact, else an invite to the PIN.
 */
final class PinLookupSpan extends ClickableSpan {

	final Context context;
	final String pin;

	PinLookupSpan(Context context, String pin) {
		this.context = context;
		this.pin = pin;
	}

	@Override
	public final void onClick(View widget) {
		ChannelInfo user = Alaska.getUserProfileManager().getPinToUser(pin);
		ClickableSpan span = user.state == TriState.YES && user.userUri.length() > 0
				? new ContactLinkSpan(context, user.userUri) : new LinkSpan(context, pin);
		span.onClick(widget);
	}
}
