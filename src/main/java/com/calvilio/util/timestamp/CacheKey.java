package com.calvilio.util.timestamp;

/**
 * Relates the Unix seconds timestamp of a <code>TimeObservable</code> object to its
 * <code>RelativeTimeFormatter</code>.
 *
 */
final class CacheKey {
    /**
     * The Unix seconds timestamp to which the <code>TimeObservable</code> relates
     */
    private final long timeSeconds;

    /**
     * The <code>RelativeTimeFormatter</code> it is associated with.
     */
    private final RelativeTimeFormatter formatter;

    /**
     * Creates a new CacheKey.
     *
     * @param timeSeconds the Unix seconds timestamp to which the
     *            <code>TimeObservable</code> relates
     * @param formatter the <code>RelativeTimeFormatter</code> it is associated with
     */
    public CacheKey(long timeSeconds, RelativeTimeFormatter formatter) {
        // Keys made here must equal keys made from a TimeObservable with the same seconds and
        // formatter.
        this.timeSeconds = timeSeconds;
        this.formatter = formatter;
    }

    /**
     * Creates a new CacheKey.
     *
     * @param time the <code>TimeObservable</code> whose timestamp and
     *            <code>RelativeTimeFormatter</code> to use when creating this
     *            CacheKey
     */
    public CacheKey(TimeObservable time) {
        this.timeSeconds = time.timeSeconds;
        this.formatter = time.formatter;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof CacheKey)) {
            return false;
        }

        CacheKey other = (CacheKey) o;

        // Formatters are compared by identity, which works because each RelativeTimeFormatter
        // factory always returns the same object.
        return timeSeconds == other.timeSeconds && formatter == other.formatter;
    }

    /** {@inheritDoc} */
    @Override
    public final int hashCode() {
        // The cast keeps only the low 32 bits of timeSeconds. Equal keys still hash alike because
        // identical formatters share one hashCode.
        return (int) timeSeconds * 31 + formatter.hashCode();
    }
}
