/*
 * Clickable span that logs the click under LinkifyUtil and passes its stored text to
 * InviteManager.startInviteWithPin.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.AppLogger;
import com.calvilio.invite.InviteManager;

/**
 * {@link ClickableSpan} that hands its text to {@link InviteManager} when clicked.
 */
final class LinkSpan extends ClickableSpan {

	final Context context;
	final String text;

	LinkSpan(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public final void onClick(View widget) {
		AppLogger.logGestureEvent("clickableSpan clicked", LinkifyUtil.class);
		// The context is cast to Activity, so the span must be built with an Activity context, or
		// clicking throws ClassCastException.
		InviteManager.startInviteWithPin((Activity) context, text);
	}
}
