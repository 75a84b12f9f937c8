/*
 * Handles a slide-menu choice for one channel. The favourite item toggles the channel's favourite
 * state through the fragment, and the settings item opens the channel's settings.
 */
package com.calvilio.ui.channels;

import com.app.R;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ChannelUtils;
import com.calvilio.request.ChannelDetails;

final class SlideMenuItemListener implements OnSlideMenuItemClickListener {

    final MyChannelsFragment owner;
    final ChannelDetails channel;

    SlideMenuItemListener(MyChannelsFragment owner, ChannelDetails channel) {
        this.owner = owner;
        this.channel = channel;
    }

    @Override
    public final void onItemClick(SlidingMenuItem item, int position) {
        switch (item.index) {
            case R.id.slide_menu_item_channels_favorite_channel:
                owner.toggleFavourite(this.channel.uri, this.channel.isFavourite);
                break;
            case R.id.slide_menu_item_channels_settings:
                ChannelUtils.openChannelSettings(owner.context, this.channel.uri);
                break;
        }
        // The menu closes after every item, whether or not the item matched a case above.
        owner.activity.closeMenu();
    }

}
