package com.app.util.emoticon;

/** The sets of inline images. */
public enum EmoticonType {
    EMOTICONS
}
