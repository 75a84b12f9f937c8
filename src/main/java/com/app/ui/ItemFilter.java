package com.app.ui;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the cell views of a grid; given to a ChatsAdapter through SectionedGridAdapter.
 */
public interface ItemFilter {
    View createView(ViewGroup parent);
}
