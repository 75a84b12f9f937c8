/*
 * Runnable whose run makes an ObservingImageView redraw by invalidating it.
 */
package com.app.ui;

final class InvalidateRunnable implements Runnable {
    final ObservingImageView view;
    InvalidateRunnable(ObservingImageView view) {
        this.view = view;
    }
    @Override
    public final void run() {
        view.invalidate();
    }
}
