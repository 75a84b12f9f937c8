package com.app.util.emoticon;

/**
 * One emoticon: its code (1 and up), the text that stands for it in messages, and the emoji it is
 * drawn with.
 */
public final class EmoticonInfo {
    public final int code;
    public final String text;
    final String emoji;

    EmoticonInfo(int code, String text, String emoji) {
        this.code = code;
        this.text = text;
        this.emoji = emoji;
    }
}
