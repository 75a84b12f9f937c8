package com.app.ui;

import android.util.Printer;

import com.app.AppLogger;

/**
 * Sends an InlineImageEditText's dump lines to the debug log.
 */
final class InlinePrinter implements Printer {
    final InlineImageEditText view;

    InlinePrinter(InlineImageEditText view) {
        this.view = view;
    }

    @Override
    public final void println(String line) {
        AppLogger.logDebug(line);
    }
}
