/*
 * Clickable text span that, when clicked, logs the gesture under LinkifyUtil and opens a chat
 * through MainActivity for its stored text, using the context it was created with.
 */
package com.app.util;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.app.AppLogger;
import com.app.ui.activities.MainActivity;

/**
 * {@link ClickableSpan} that starts a chat via {@link MainActivity} when clicked.
 */
final class ContactLinkSpan extends ClickableSpan {

    final Context context;
    final String text;

	ContactLinkSpan(Context context, String text) {
		this.context = context;
		this.text = text;
	}

	@Override
	public final void onClick(View widget) {
		AppLogger.logGestureEvent("hasContact clickableSpan clicked",
				LinkifyUtil.class);
		MainActivity.startChat(context, this.text);
	}
}
