/*
 * Caches one grid cell's child views so that binding a channel needs no repeated lookups.
 * ChannelSectionAdapter fills these fields when it creates the cell and reads them each time it
 * binds one.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.ObservingImageView;

final class ChannelViewHolder {

    final MyChannelsFragment owner;

    ChannelViewHolder(MyChannelsFragment owner) {
        this.owner = owner;
    }

    public TextView titleView;
    public ObservingImageView avatarView;
    public ImageView verifiedIcon;
    public ImageView favoriteIcon;
    public ImageView splatIcon;
    public ImageView recreateIcon;
    public View overlay;

}
