package com.calvilio.util.timestamp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.app.AppLogger;

import java.util.HashMap;
import java.util.PriorityQueue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton class that keeps formatted times for timestamps up to date.
 *
 * <p>To use this service, call
 * <ul>
 * <li><code>TimeUpdater.getInstance().format</code> to retrieve a relative
 * time string for a timestamp.</li>
 * </ul>
 *
 */
public final class TimeUpdater {
    private static TimeUpdater instance = null;

    /**
     * Ordered by expiryMillis through TimeObservable.compareTo, so peek gives the soonest expiry.
     */
    final PriorityQueue<TimeObservable> expiryQueue;
    /**
     * Keyed by timestamp seconds and formatter identity. Entries are removed here when
     * MainThreadUpdate expires them.
     */
    final HashMap<CacheKey, TimeObservable> observables;

    private final Timer timer;
    private TimerTask refreshTask;
    Handler handler;

    /**
     * Creates a new TimeUpdater.
     */
    private TimeUpdater() {
        expiryQueue = new PriorityQueue<>();
        observables = new HashMap<>();
        timer = new Timer();
        // The handler is bound to the main looper so that timer callbacks touch the queue and map
        // on the main thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Retrieves the singleton instance.
     *
     * @return the TimeUpdater singleton
     */
    public static TimeUpdater getInstance() {
        if (instance == null) {
            instance = new TimeUpdater();
        }

        return instance;
    }

    /**
     * Retrieves a relative timestamp for a Unix timestamp using the specified
     * RelativeTimeFormatter and context.
     *
     * @param context the Context for the time formatter
     * @param unixSeconds the seconds since the Unix epoch
     * @param formatter the RelativeTimeFormatter to use
     * @return the relative time string
     */
    public final String format(Context context, long unixSeconds, RelativeTimeFormatter formatter) {
        // A hit needs the same formatter object, which the RelativeTimeFormatter factories
        // provide.
        CacheKey key = new CacheKey(unixSeconds, formatter);

        // Retrieve an existing TimeObservable if possible.
        TimeObservable observer = observables.get(key);

        if (observer == null) {
            // A TimeObservable does not exist for this key.
            observer = new TimeObservable(context,
                    unixSeconds,
                    formatter,
                    this);

            // The key is built from the observable itself, matching the key MainThreadUpdate
            // builds to remove it.
            observables.put(new CacheKey(observer), observer);
        } else {
            if (observer.expired.get().booleanValue()) {
                AppLogger.logErrorMessage("getFormattedTime called on expired TimeObservable: %s",
                        new Object[]{observer.text});
            }

            // The relative timestamp may require refreshing.
            if (!observer.text.equals(
                    formatter.
                            format(context, unixSeconds * 1000, System.currentTimeMillis()).text)) {
                // Re-formatting on a mismatch also gives the observable a new expiry and adds it
                // to the queue again.
                observer.update(context, formatter);
            }
        }

        if (observer.expired.get().booleanValue()) {
            AppLogger.logErrorMessage("getFormattedTime called on expired TimeObservable: %s",
                    new Object[]{observer.text});
        }

        return observer.text;
    }

    /**
     * Schedules a TimerTask for the next update.
     */
    final void scheduleNextUpdate() {
        // Only the soonest expiry needs a timer task. After it fires, MainThreadUpdate calls this
        // again for the next one.
        TimeObservable observer = expiryQueue.peek();
        if (observer != null) {
            long currentTime = System.currentTimeMillis();
            // An expiry that has already passed gives a delay of 0, so the task runs as soon as
            // possible.
            long delay = Math.max(0L, observer.expiryMillis - currentTime);

            // Only one pending task is kept, so a new schedule replaces any earlier one.
            if (refreshTask != null) {
                refreshTask.cancel();
            }

            refreshTask = new UpdateTask(this);
            timer.schedule(refreshTask, delay);
        }
    }
}
