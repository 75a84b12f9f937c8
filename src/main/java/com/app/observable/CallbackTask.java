package com.app.observable;

/** Retries a callback until it returns true. */
final class CallbackTask extends BackgroundTask2 {
    final BooleanCallback callback;

    CallbackTask(BooleanCallback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean attempt() {
        return callback.call();
    }
}
