/*
 * Plain holder of the widgets in one channel post row. ChannelPostsAdapter.createView fills it
 * once, and bindView fetches it from the row's view_holder tag instead of looking the widgets up
 * again.
 */
package com.app.ui.views;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.ObservingImageView;

final class ChannelPostViewHolder {
    ObservingImageView avatar;
    TextView channelDescription;
    TextView channelName;
    TextView commentsCount;
    ImageButton commentsButton;
    TextView hypesCount;
    ImageButton hypesButton;
    ObservingImageView postImage;
    TextView previewBody;
    TextView timestamp;
    TextView title;
    ImageView verifiedIcon;
    ImageView joinButton;

    ChannelPostViewHolder() {
    }
}
