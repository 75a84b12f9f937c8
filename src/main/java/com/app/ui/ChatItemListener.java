package com.app.ui;

import android.view.MenuItem;

/**
 * A list screen told of taps and long presses on its items, and of the selection mode's menu items
 * and selection changes. Only the long press must be handled.
 */
public interface ChatItemListener {
    boolean onItemLongClick(Object item);

    default void onItemClick(Object item) {
    }

    default boolean onActionItemClicked(MenuItem item) {
        return false;
    }

    default void onSelectionChanged(Object item) {
    }
}
