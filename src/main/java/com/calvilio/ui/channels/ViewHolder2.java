/*
 * Holds one row's name, subtitle and avatar views, filled by BlockedItemAdapter.createView and
 * read back by bindView.
 */
package com.calvilio.ui.channels;

import android.widget.TextView;

import com.app.ui.SquaredObservingImageView;

public final class ViewHolder2 {
    final BlockedItemAdapter adapter;
    TextView nameView;
    SquaredObservingImageView avatarView;
    TextView subtitleView;

    protected ViewHolder2(BlockedItemAdapter adapter) {
        this.adapter = adapter;
    }
}
