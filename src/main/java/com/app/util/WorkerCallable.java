package com.app.util;

import android.os.Process;

/**
 * Callable that runs a {@link BackgroundTask}'s work on a worker thread.
 */
final class WorkerCallable extends WorkerTask {

	final BackgroundTask owner;

	WorkerCallable(BackgroundTask owner) {
		this.owner = owner;
	}

	@Override
	public final Object call() {
		// Set on the worker thread before the work starts.
		owner.started.set(true);
		// Lowers the priority of the current worker thread only.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		return owner.deliverJobResult(owner.runInBackground(this.params));
	}
}
