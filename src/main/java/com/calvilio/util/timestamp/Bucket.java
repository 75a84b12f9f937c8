package com.calvilio.util.timestamp;

/**
 * Maps a time range to a formatter.
 *
 */
public final class Bucket implements Comparable {
    /**
     * The time threshold up to which this bucket applies (exclusive)
     */
    public long thresholdMillis;

    /**
     * The number of ms the granularity produced by the formatter has
     */
    public long granularityMillis;

    /**
     * The formatter for the bucket
     */
    public TimeFormatter formatter;

    /** {@inheritDoc} */
    @Override
    public final int compareTo(Object object) {
        Bucket other = (Bucket) object;
        // Orders by thresholdMillis alone, ascending, the same order RelativeTimeFormatter
        // expects. A non-Bucket argument throws ClassCastException.
        return thresholdMillis < ((Bucket) other).thresholdMillis
                       ? -1 : thresholdMillis > other.thresholdMillis
                       ? 1 : 0;
    }

    /**
     * Creates a new Bucket.
     *
     * @param thresholdMillis the time threshold up to which this bucket applies (exclusive) (ms)
     * @param granularityMillis the granularity increment the bucket uses (ms)
     * @param formatter the TimeFormatter for the bucket
     */
    public Bucket(long thresholdMillis, long granularityMillis, TimeFormatter formatter) {
        // granularityMillis must be nonzero, because RelativeTimeFormatter.format takes the
        // interval modulo it.
        this.thresholdMillis = thresholdMillis;
        this.granularityMillis = granularityMillis;
        this.formatter = formatter;
    }
}
