/*
 * Holds the four child views of one comment row, so bindView can fill them without repeated
 * findViewById lookups.
 */
package com.app.ui.activities;

import android.widget.TextView;

import com.app.ui.InlineImageTextView;
import com.app.ui.ObservingImageView;

public final class CommentViewHolder {
    ObservingImageView avatar;
    InlineImageTextView name;
    InlineImageTextView message;
    TextView date;
    /**
     * Back reference to the adapter that created this holder.
     */
    final CommentListAdapter adapter;

    protected CommentViewHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }
}
