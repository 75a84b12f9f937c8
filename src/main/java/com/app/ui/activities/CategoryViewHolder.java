/*
 * Holds the two text views of one category row, so CategoryListAdapter.bindView can reach them
 * through the row tag without finding them again.
 */
package com.app.ui.activities;

import android.widget.TextView;

final class CategoryViewHolder {
    final CategoryListAdapter adapter;
    TextView nameView;
    TextView currentMarkView;

    private CategoryViewHolder(final CategoryListAdapter param1CategoryListAdapter) {
        this.adapter = param1CategoryListAdapter;
    }

    CategoryViewHolder(final CategoryListAdapter param1CategoryListAdapter, final byte param1Byte) {
        this(param1CategoryListAdapter);
    }
}
