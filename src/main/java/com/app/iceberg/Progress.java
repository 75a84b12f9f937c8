package com.app.iceberg;

/**
 * How many of the queued contacts have been looked up so far, out of how many.
 */
public final class Progress {

    public final int current;

    public final int total;

    public Progress(int current, int total) {
        this.current = current;
        this.total = total;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof Progress && ((Progress) obj).current == current && ((Progress) obj).total == total;
    }

    @Override
    public final int hashCode() {
        return 31 * current + total;
    }
}
