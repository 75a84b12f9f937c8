/*
 * Caches the child views of one chat row so bindView reaches them through the view tag instead of
 * searching again; createView fills every field once.
 */
package com.calvilio.ui.channels;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.ui.InlineImageTextView;
import com.app.ui.ObservingImageView;

final class ChatViewHolder
{
    final ChatListAdapter owner;

    ViewGroup photoContainerLeft;
    ObservingImageView photoLeftTop;
    ObservingImageView photoLeftBottom;

    ViewGroup photoContainerRight;
    ObservingImageView photoRightTop;
    ObservingImageView photoRightBottom;

    /**
     * Shows the participant total in place of the right-bottom photo when a chat has more than
     * four participants.
     */
    TextView participants;

    InlineImageTextView title;
    InlineImageTextView message;
    TextView date;

    ImageView callIcon;
    ProgressBar callProgress;

    ChatViewHolder(ChatListAdapter owner)
    {
        this.owner = owner;
    }
}
