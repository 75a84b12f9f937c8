package com.app.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.widget.TextView;

import com.app.Alaska;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes web addresses, email addresses, phone numbers and PINs in a text clickable. Links already
 * in the text are kept; new ones never overlap them. A channel PIN opens the channel, the PIN of a
 * contact starts a chat, any other PIN offers an invite.
 */
public final class LinkifyUtil {
    private static final Pattern CHANNEL_PIN = Pattern.compile("\\b[Cc][0-9A-Fa-f]{8}\\b");
    private static final Pattern PIN = Pattern.compile("\\b[0-9A-Fa-f]{8}\\b");

    private LinkifyUtil() {
    }

    public static Spannable linkify(Context context, CharSequence text) {
        Spannable spannable = new SpannableString(text);
        ClickableSpan[] existing = spannable.getSpans(0, spannable.length(), ClickableSpan.class);
        Linkify.addLinks(spannable, Patterns.WEB_URL, "http://", new String[]{"https://", "rtsp://"}, new LinkFilter(existing, spannable), null);
        Linkify.addLinks(spannable, Patterns.EMAIL_ADDRESS, "mailto:", new LinkFilter(existing, spannable), null);
        Linkify.addLinks(spannable, Patterns.PHONE, "tel:", new PhoneLinkFilter(existing, spannable), null);
        Matcher channel = CHANNEL_PIN.matcher(spannable);
        while (channel.find()) {
            addSpan(spannable, new PinLinkSpan(context, channel.group()), channel.start(), channel.end());
        }
        Matcher pin = PIN.matcher(spannable);
        while (pin.find()) {
            // asks the core whose PIN it is now, so the answer is there when it is tapped
            Alaska.getUserProfileManager().getPinToUser(pin.group());
            addSpan(spannable, new PinLookupSpan(context, pin.group()), pin.start(), pin.end());
        }
        return spannable;
    }

    /** Linkifies the view's own text and lets its links be clicked. */
    public static void linkify(TextView view) {
        view.setText(linkify(view.getContext(), view.getText()));
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private static void addSpan(Spannable spannable, ClickableSpan span, int start, int end) {
        if (spannable.getSpans(start, end, ClickableSpan.class).length == 0) {
            spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
