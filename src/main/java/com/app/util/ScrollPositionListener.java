/*
 * Tracks the on-screen top and bottom of a scrolling list, so ad viewability checks can compare an
 * ad's bounds against them. Each scroll event records the list's position and height and notifies
 * observers. The getters call ItemPreparer.prepare before reading.
 */
package com.app.util;

import android.widget.AbsListView;

import com.calvilio.list.remote.BaseListItem;
import com.app.observable.ItemPreparer;
import com.app.observable.ItemSource;

public final class ScrollPositionListener extends BaseListItem implements AbsListView.OnScrollListener, ItemSource<ScrollPositionListener> {

    private int top, bottom;

    @Override
    public ScrollPositionListener get() {
        return this;
    }

    public int getTop() {
        ItemPreparer.prepare(this);
        return top;
    }

    public int getBottom() {
        ItemPreparer.prepare(this);
        return bottom;
    }


    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int[] location = new int[2];
        // getLocationOnScreen fills x then y, so index 1 is the list's top edge in screen pixels.
        view.getLocationOnScreen(location);
        top = location[1];
        // Example: a list at y=200 with height 800 gives top 200 and bottom 1000.
        bottom = top + view.getHeight();

        // Observers are notified on every scroll callback, even when the position has not changed.
        notifyChanged();
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
