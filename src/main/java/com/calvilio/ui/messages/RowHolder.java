package com.calvilio.ui.messages;

import com.app.observable.AsyncLoader;

/**
 * View holder subclass for the list items
 */
public final class RowHolder {
    /**
     * Created once per view and matched to viewType, which never changes after creation.
     */
    MessageHolder renderer;
    int viewType;
    boolean isFirst;
    boolean isLast;
    /**
     * Sequence number the row shows; the spacer holds firstSeq - 1.
     */
    long seq;
    final MessageListAdapter adapter;
    AsyncLoader<MessageItem2> neighborsLoader;
    /**
     * Set after one deferred notify for a type mismatch, so repeated refreshes do not notify
     * again.
     */
    boolean typeMismatchReported;

    public RowHolder(MessageListAdapter adapter) {
        super();
        this.adapter = adapter;
        this.typeMismatchReported = false;
    }

    /**
     * Should be called in order to Associate row with a data and perform
     * necessary operations
     *
     * @param pos adapter position of the row
     */
    public final void bindPosition(int pos) {
        // Example: firstSeq 5 and lastSeq 9. Position 1 gives seq 5 (first) and position 5 gives
        // seq 9 (last).
        long newSeq = adapter.firstSeq + pos - 1;
        boolean newIsFirst = pos <= 1;
        // The spacer, position 0, counts as both first and last.
        boolean newIsLast = (newSeq == adapter.lastSeq) || (pos <= 0);

        // Rebinding with the same sequence and edge flags skips the reload.
        if ((newSeq != seq) || (newIsFirst != isFirst) || (newIsLast != isLast)) {
            // Rows at either edge of the range are tracked by the adapter
            boolean wasVisible = isFirst || isLast;
            boolean nowVisible = newIsFirst || newIsLast;

            seq = newSeq;
            isFirst = newIsFirst;
            isLast = newIsLast;

            // Schedule a refresh
            neighborsLoader.reload();

            // A row that moves into the interior stops being tracked; setRange then no longer
            // rebinds it.
            if (wasVisible && !nowVisible) {
                adapter.visibleRows.remove(this);
            }
            if (nowVisible) {
                adapter.visibleRows.add(this);
            }
        }
    }
}
