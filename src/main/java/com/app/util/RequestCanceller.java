package com.app.util;

import com.app.AppLogger;
import com.app.ui.activities.EmptyActivityListener;
import com.app.ui.activities.ListenableActivity;

import java.util.Iterator;

/**
 * {@link ListenableActivity} called onStop -> remove its queued downloads.
 */
final class RequestCanceller extends EmptyActivityListener {

	@Override
	public final void onStop(ListenableActivity activity) {
		// clear up pending requests
		synchronized (HttpLoader.queue) {
			for (Iterator<Request> it = HttpLoader.queue.iterator();
					it.hasNext();) {
				Request r = it.next();
				if (activity.equals(r.key)) {
					// unregister the request and wake up anyone waiting on it
					AppLogger.logVerbose("Queue remove stopped " + r.url);
					it.remove();
					// Waiters block on the queue's monitor, held here, so they see the flag once
					// woken.
					r.cancelled = true;
					HttpLoader.queue.notifyAll();
				}
			}

			// The preload queue is also guarded by the queue lock here. Preload entries are
			// dropped without being cancelled or notified.
			for (Iterator<Request> it = HttpLoader.preloadQueue.iterator();
					it.hasNext();) {
				Request r = it.next();
				if (activity.equals(r.key)) {
					AppLogger.logVerbose("Preload remove stopped " + r.url);
					it.remove();
				}
			}

			// Runs after both removals, still under the queue lock.
			HttpLoader.processQueue();
		}
	}
}
