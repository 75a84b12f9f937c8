/*
 * Handles the website context menu. The menu is closed on every item. Only the copy item does
 * more: it loads the channel with the web-address copy type.
 */
package com.calvilio.ui.channels;

import com.app.R;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ChannelUtils;
import com.app.util.CopyType;

final class WebsiteMenuItemListener implements OnSlideMenuItemClickListener {
    final ChannelDetailsFragment owner;

    WebsiteMenuItemListener(ChannelDetailsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onItemClick(SlidingMenuItem item, int position) {
        owner.activity.hideSlideMenu();
        switch (item.index) {
            case R.id.slide_menu_item_channels_details_context_copy:
                ChannelUtils.loadChannelWithListener(owner.channelUri, owner.activity, CopyType.WEB_ADDRESS);
                return;
            // Any other item only closes the menu.
            default:
                return;
        }
    }
}
