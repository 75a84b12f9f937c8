package com.garrobex.ids;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the library's screens later, from whatever context and flags IDS.setActivityContext last
 * gave.
 */
final class DelayedIntent {
    static Context startActivityContext;
    static int startActivityFlags;

    private DelayedIntent() {}

    static void start(Intent intent) {
        intent.addFlags(startActivityFlags);
        startActivityContext.startActivity(intent);
    }
}
