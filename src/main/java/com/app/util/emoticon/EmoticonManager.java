package com.app.util.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoticons of messages: the text that stands for each (such as ":)") is shown as an inline
 * image. Older texts carry emoticons as private-use characters (U+E000 plus the code); those are
 * converted to the text form, and other private-use characters are not allowed in names.
 */
public final class EmoticonManager {
    private static final char PRIVATE_USE_FIRST = '\uE000';
    private static final char PRIVATE_USE_LAST = '\uF8FF';

    private static EmoticonManager instance;

    private final List<EmoticonInfo> emoticons = new ArrayList<EmoticonInfo>();
    private final int defaultSize;

    private EmoticonManager(Context context) {
        defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24,
                context.getResources().getDisplayMetrics());
        add(":)", 0x1F60A);
        add(":(", 0x1F641);
        add(":D", 0x1F603);
        add(";)", 0x1F609);
        add(":P", 0x1F61B);
        add(":O", 0x1F62E);
        add(":'(", 0x1F622);
        add("<3", 0x2764);
        add("(y)", 0x1F44D);
        add("(n)", 0x1F44E);
        add(":|", 0x1F610);
        add("B-)", 0x1F60E);
    }

    private void add(String text, int codePoint) {
        emoticons.add(new EmoticonInfo(emoticons.size() + 1, text, new String(Character.toChars(codePoint))));
    }

    public static synchronized EmoticonManager getInstance(Context context) {
        if (instance == null) {
            instance = new EmoticonManager(context.getApplicationContext());
        }
        return instance;
    }

    public static EmoticonManager forContext(Context context) {
        return getInstance(context);
    }

    public final List<EmoticonInfo> getEmoticons() {
        return Collections.unmodifiableList(emoticons);
    }

    /** The image of the emoticon at the index; a size below 0 means the default size. */
    public final Drawable getDrawable(int index, float size, EmoticonType type) {
        return new EmoticonDrawable(emoticons.get(index).emoji, size < 0 ? defaultSize : Math.round(size));
    }

    /** The text with each emoticon shown as an image of the text size. */
    public final Spannable buildSpannable(CharSequence text, float textSize) {
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        addImages(result, textSize);
        return result;
    }

    public final CharSequence format(CharSequence text, float textSize) {
        return buildSpannable(text, textSize);
    }

    public final Spannable buildHtmlSpannable(CharSequence html, float textSize) {
        return buildSpannable(Html.fromHtml(html.toString()), textSize);
    }

    /** Shows the emoticons of the text, which is the editable's, as images in place. */
    public final void applyInlineImages(String text, float textSize, Editable editable) {
        for (ImageSpan span : editable.getSpans(0, editable.length(), ImageSpan.class)) {
            editable.removeSpan(span);
        }
        addImages(editable, textSize);
    }

    private void addImages(Spanned text, float textSize) {
        String plain = text.toString();
        for (int i = 0; i < plain.length(); i++) {
            for (EmoticonInfo emoticon : emoticons) {
                if (plain.startsWith(emoticon.text, i)) {
                    Drawable drawable = new EmoticonDrawable(emoticon.emoji, Math.round(textSize));
                    ((android.text.Spannable) text).setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), i,
                            i + emoticon.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i += emoticon.text.length() - 1;
                    break;
                }
            }
        }
    }

    private static boolean isPrivateUse(char c) {
        return c >= PRIVATE_USE_FIRST && c <= PRIVATE_USE_LAST;
    }

    public static boolean containsInvalidText(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (isPrivateUse(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public final String removeInvalidText(String text) {
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            if (!isPrivateUse(text.charAt(i))) {
                result.append(text.charAt(i));
            }
        }
        return result.toString();
    }

    /** True when the text carries emoticons in the old private-use form. */
    public static boolean needsConversion(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c > PRIVATE_USE_FIRST && c <= PRIVATE_USE_LAST) {
                return true;
            }
        }
        return false;
    }

    /** Old private-use emoticons become their text form; unknown codes are kept. */
    public final String convert(String text) {
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            int code = c - PRIVATE_USE_FIRST;
            if (isPrivateUse(c) && code >= 1 && code <= emoticons.size()) {
                result.append(emoticons.get(code - 1).text);
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    /** Old emoticons in their text form, other private-use characters dropped. */
    public final String replaceEmoticons(String text) {
        return removeInvalidText(convert(text));
    }
}
