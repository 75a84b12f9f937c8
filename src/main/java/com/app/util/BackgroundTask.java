package com.app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs its work on a worker thread and hands the result to the main thread.
 *
 * Subclasses give the work as runInBackground or doInBackground, and take the result in
 * deliverResult or onPostExecute (onCancelled when the task was cancelled).
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    public static final Executor executor = Executors.newFixedThreadPool(3);

    static final Handler mainHandler = new Handler(Looper.getMainLooper());

    final AtomicBoolean started = new AtomicBoolean();
    protected final AtomicBoolean cancelled = new AtomicBoolean();

    public final void execute(Params... params) {
        executeOnExecutor(executor, params);
    }

    public final void start(Params... params) {
        executeOnExecutor(executor, params);
    }

    public final void executeOnExecutor(Executor exec, Params... params) {
        WorkerCallable job = new WorkerCallable(this);
        job.params = params;
        exec.execute(new FutureTask<Object>(job));
    }

    /** The result then goes to onCancelled instead of onPostExecute. */
    public final void cancelTask() {
        cancelled.set(true);
    }

    /** Called on the worker thread with the result; the result is handed on on the main thread. */
    final Result deliverJobResult(Result result) {
        mainHandler.post(new ResultDelivery<Result>(this, result));
        return result;
    }

    final void finish(Result result) {
        if (cancelled.get()) {
            onCancelled(result);
        } else {
            deliverResult(result);
        }
    }

    protected Result runInBackground(Params[] params) {
        return doInBackground(params);
    }

    protected Result doInBackground(Params... params) {
        return null;
    }

    protected void deliverResult(Result result) {
        onPostExecute(result);
    }

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
    }
}
