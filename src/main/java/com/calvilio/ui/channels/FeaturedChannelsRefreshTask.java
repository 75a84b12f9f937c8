/*
 * Background task that, on each update, rebuilds the discover screen's featured grid once the
 * featured list has loaded. Each featured entry is looked up in the data store and becomes an
 * inflated cell showing the name, the avatar when there is a path, and a click listener that opens
 * the channel. Afterwards the posts adapter, reached through the list's header wrapper, is told to
 * reload.
 */
package com.calvilio.ui.channels;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.ui.KeyedListAdapter;
import com.app.util.StringUtils;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelPostMenuShare;

/**
 * Fills the discover section's grid with a cell for each featured channel.
 */
final class FeaturedChannelsRefreshTask extends BackgroundTask {

    final DiscoverChannelsFragment owner;

    FeaturedChannelsRefreshTask(DiscoverChannelsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void update() {
        // While the list is still pending, the grid keeps its previous cells.
        if (owner.featuredChannels.isPending()) {
            return;
        }
        owner.postsController.clearViews();
        for (ChannelPostMenuShare featured : owner.featuredChannels.get()) {
            // The entry supplies only the uri; name and image path come from the data store's
            // channel details.
            ChannelDetails channel = owner.dataStore.getChannel(featured.uri);
            // Inflated against the grid so the grid's layout parameters apply, but not attached,
            // because addView below attaches it once.
            View view = LayoutInflater.from(owner.context).inflate(R.layout.list_item_local_channel_grid, owner.featuredGrid, false);
            ((TextView) view.findViewById(R.id.channel_name)).setText(channel.displayName);
            // A blank image path keeps the layout's default avatar in the cell.
            if (!StringUtils.isBlank(channel.imagePath)) {
                owner.imageLoader.load(channel.imagePath, (ImageView) view.findViewById(R.id.channel_avatar));
            }
            view.setOnClickListener(new FeaturedChannelClickListener(owner, featured.uri));
            owner.featuredGrid.addView(view);
        }
        // The posts adapter shows no rows while the grid is empty, so it counts again now
        ((KeyedListAdapter<?, ?>) ((HeaderViewListAdapter) owner.postsList.getAdapter()).getWrappedAdapter()).reload();
    }
}
