package com.app.util;

/** Hands a task's result to it on the main thread. */
final class ResultDelivery<Result> implements Runnable {
    final BackgroundTask<?, ?, Result> owner;
    final Result result;

    ResultDelivery(BackgroundTask<?, ?, Result> owner, Result result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run() {
        owner.finish(result);
    }
}
