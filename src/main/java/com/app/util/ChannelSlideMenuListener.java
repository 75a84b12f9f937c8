/*
 * Handles item clicks in a channel's slide menu. The menu is always closed first. The item's index
 * then chooses between opening the channel and sending a share request keyed by the channel URI
 * and the post id.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;

import com.app.R;
import com.calvilio.request.RecentChannelPosts;
import com.app.ui.activities.MainActivity;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class ChannelSlideMenuListener implements OnSlideMenuItemClickListener {
    final Activity activity;
    final Context context;
    final RecentChannelPosts channelData;


    ChannelSlideMenuListener(Activity activity, Context context, RecentChannelPosts channelData) {
        this.activity = activity;
        this.context = context;
        this.channelData = channelData;
    }

    /**
     * The activity must be a MainActivity, or the cast throws ClassCastException.
     */
    @Override
    public final void onItemClick(SlidingMenuItem item, int position) {
        ((MainActivity) activity).closeSlideMenu();
        // Any index other than these two only closes the menu.
        switch (item.index) {
            case R.id.slide_menu_item_channels_view_channel:
                // Opens the channel through context, while sharing uses the activity.
                ChannelUtils.openChannel(context, channelData.channelUri);
                break;
            case R.id.slide_menu_item_channels_share_post:
                ChannelUtils.sendChannelRequest(activity, channelData.channelUri, channelData.id);
                break;
        }
    }
}
