package com.garrobex.ids;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work from the library's worker thread to the main thread.
 */
final class UiThreadRunner {
    private UiThreadRunner() {}

    static void runOnUiThread(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
