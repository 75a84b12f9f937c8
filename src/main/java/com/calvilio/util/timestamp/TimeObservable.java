package com.calvilio.util.timestamp;

import android.content.Context;

import com.app.util.ObservableValue;

/**
 * Represents a Unix timestamp to be relative-formatted.
 *
 * <p>It uses the TimeUpdater singleton to provide expiring callbacks for the time
 * string sequence that represent the instance's timestamp.
 *
 */
final class TimeObservable implements Comparable {
    /**
     * The Unix time in seconds to which this <code>TimeObservable</code>
     * corresponds
     */
    final long timeSeconds;

    /**
     * The RelativeTimeFormatter which produces the relative time for this
     * <code>TimeObservable</code>
     */
    RelativeTimeFormatter formatter;

    /**
     * Set to true once the formatted time of this <code>TimeObservable</code>
     * has expired
     */
    final ObservableValue<Boolean> expired;

    /**
     * The TimeUpdater whose collection this <code>TimeObservable</code> is in.
     */
    private final TimeUpdater registry;

    /**
     * The absolute time in ms after which this <code>TimeObservable</code>'s
     * time string changes.
     */
    long expiryMillis;

    /**
     * The relative time for this <code>TimeObservable</code>.
     */
    String text;

    /** {@inheritDoc} */
    @Override
    public final int compareTo(Object o) {
        // Orders by expiryMillis so the TimeUpdater queue returns the soonest expiry first. Equal
        // expiries compare as 0.
        TimeObservable other = (TimeObservable) o;
        return expiryMillis < other.expiryMillis
                       ? -1 : expiryMillis > other.expiryMillis
                       ? 1 : 0;
    }

    /**
     * Creates a new <code>TimeObservable</code>.
     *
     * @param context the Context to pass the RelativeTime format method
     * @param time the Unix time in seconds for the <code>TimeObservable</code>
     * @param formatter the <code>RelativeTimeFormatter</code> that yields relative time
     *            strings
     * @param registry the TimeUpdater that keeps this <code>TimeObservable</code>
     */
    public TimeObservable(Context context,
            long time,
            RelativeTimeFormatter formatter,
            TimeUpdater registry) {
        this.expired = new ObservableValue<>(Boolean.valueOf(false));
        this.timeSeconds = time;
        this.formatter = formatter;
        this.registry = registry;

        // Formats right away, so text is set before the constructor returns.
        refresh(context);
    }

    /**
     * Updates the <code>RelativeTimeFormatter</code> for the
     * <code>TimeObservable</code>.
     *
     * @param context the Context to pass the RelativeTime format method
     * @param formatter the <code>RelativeTimeFormatter</code> that yields relative time
     *            strings
     */
    public final void update(Context context, RelativeTimeFormatter formatter) {
        // CacheKey(this) reads formatter, so the key built from this observable changes with it.
        this.formatter = formatter;

        refresh(context);
    }

    /**
     * Refreshes the <code>TimeObservable</code>'s internal state by re-formatting
     * the time string.
     *
     * @param context the Context to pass the RelativeTimeFormatter format method
     */
    private void refresh(Context context) {
        // One clock reading is used for both formatting and expiryMillis, so the expiry matches
        // the interval the text was built from.
        long time = System.currentTimeMillis();
        // timeSeconds is in seconds and the formatter takes milliseconds: 1,700 s becomes
        // 1,700,000 ms.
        FormattedTime formattedTime = formatter.format(context, timeSeconds * 1000, time);

        text = formattedTime.text;

        // Take this TimeObservable out of the queue before its expiry changes.
        registry.expiryQueue.remove(this);

        // Add TimeObservables with expiring time strings to the queue.
        if (formattedTime.refreshDelayMillis != -1) {
            // A delay of 30,000 ms read at time T gives an expiry of T + 30,000.
            expiryMillis = time + formattedTime.refreshDelayMillis;

            registry.expiryQueue.add(this);
            // Called after adding, so the timer covers this entry if it is now the soonest.
            registry.scheduleNextUpdate();
        }
    }
}
