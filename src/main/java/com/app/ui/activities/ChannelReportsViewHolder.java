/*
 * Holds the text, avatar, count and time views of one report row so they are looked up once; the
 * byte-taking constructor ignores the byte and only delegates to the private one.
 */
package com.app.ui.activities;

import android.widget.TextView;

import com.app.ui.InlineImageTextView;
import com.app.ui.SquaredObservingImageView;

final class ChannelReportsViewHolder {
    InlineImageTextView bodyText;
    SquaredObservingImageView avatar;
    InlineImageTextView headerText;
    TextView countView;
    TextView timeView;
    final ChannelReportsActivity activity;

    private ChannelReportsViewHolder(final ChannelReportsActivity activity) {
        this.activity = activity;
    }

    ChannelReportsViewHolder(final ChannelReportsActivity activity,
                             final byte nothing) {
        this(activity);
    }
}
