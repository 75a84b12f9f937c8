/*
 * Swaps the loading spinner for the sign-in form on the screen. It touches views, so it must run
 * on the main thread.
 */
package com.garrobex.ids;

import android.view.View;

final class ShowFormRunnable implements Runnable {
    final LoginActivity activity;

    ShowFormRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.spinner.setVisibility(View.GONE);
        activity.form.setVisibility(View.VISIBLE);
    }
}
