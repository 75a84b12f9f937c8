/*
 * Copies a string to the system clipboard as plain text with no label. If the clipboard service is
 * unavailable, nothing happens.
 */
package com.briroto.android.hal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Puts text on the system clipboard.
 */
public class Clipboard
{
    public Clipboard(Context context)
    {
        _context = context;
    }

    public void copy(String text)
    {
        ClipboardManager clipboard = (ClipboardManager)_context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (null != clipboard)
        {
            clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
        }
    }

    private final Context _context;
}
