/*
 * Holds one ad row's views together with the channel and contact URIs its click handlers read,
 * plus the background task and viewability timer attached to that row.
 */
package com.app.util;

import android.widget.ImageButton;
import android.widget.TextView;

import com.app.observable.BackgroundTask;
import com.app.ui.ObservingImageView;

public final class AdViewHolder {

    /**
     * Read at click time by the banner and detail listeners; channelUri also decides whether the
     * remove button shows.
     */
    public String contactUri;
    public String channelUri;

    public boolean visible = false, enabled = true;

    public TextView titleView;
    public TextView descriptionView;
    public TextView bodyView;
    public TextView nameView;
    public ObservingImageView avatarView;
    public ObservingImageView bannerView;
    public TextView timeView;
    public ImageButton removeButton;
    public ImageButton moreButton;
    public BackgroundTask task;
    public AdViewTimer timer;

    public AdViewHolder() {
        super();
    }
}
