package com.app.util;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.AppLogger;

/**
 * {@link ClickableSpan} for PIN match. Opens the channel for the PIN when
 * clicked.
 */
final class PinLinkSpan extends ClickableSpan {

	final Context context;
	final String text;

	PinLinkSpan(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public final void onClick(View widget) {
		// Logged under LinkifyUtil, not this class.
		AppLogger.logGestureEvent("pinPattern clickableSpan clicked",
				LinkifyUtil.class);
		// The channel URI is built from text on each click, not when the span is created.
		ChannelUtils.openChannel(context,
				ChannelUtils.buildChannelUri(this.text));
	}
}
