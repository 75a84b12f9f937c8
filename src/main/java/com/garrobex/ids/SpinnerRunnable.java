package com.garrobex.ids;

import android.view.View;

final class SpinnerRunnable implements Runnable {
    final LoginActivity activity;

    SpinnerRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.spinner.setVisibility(View.VISIBLE);
    }
}
