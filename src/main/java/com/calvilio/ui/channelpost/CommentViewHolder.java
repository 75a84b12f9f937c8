/*
 * Holds a comment row's child views, found once by initViewHolder and kept in the row's tag.
 * replyButton is filled later, by bindView, for top-level rows only.
 */
package com.calvilio.ui.channelpost;

import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.SquaredObservingImageView;

public final class CommentViewHolder {
    public SquaredObservingImageView avatar;
    public TextView commentText;
    public TextView timePosted;
    public TextView commentorName;
    public TextView reportedCount;
    public ImageView reportedIcon;
    public ImageView replyButton;
    public ImageView blockedIcon;
}
