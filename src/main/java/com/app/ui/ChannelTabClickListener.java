/*
 * Maps a click on one of the three channel tabs to a menu item id passed to selectOption. The tab
 * is matched by view identity.
 */
package com.app.ui;

import android.view.View;

import com.app.AppLogger;
import com.app.R;

final class ChannelTabClickListener implements View.OnClickListener {
    final ChannelsSegmentedControl control;

    ChannelTabClickListener(ChannelsSegmentedControl parent)
    {
        super();
        control = parent;
    }

    @Override
    public final void onClick(View v)
    {
        // Each branch returns after a match, so a click selects one tab only. A view that is none
        // of the three tabs is ignored.
        if(v == control.discoverOption)
        {
            AppLogger.logGestureEvent("Discover Clicked",ChannelsSegmentedControl.class);
            control.selectOption(R.id.slide_menu_item_main_discover_channels);
            return;
        }
        if(v == control.myChannelsOption)
        {
            AppLogger.logGestureEvent("MyChannels Clicked",ChannelsSegmentedControl.class);
            control.selectOption(R.id.slide_menu_item_main_my_channels);
            return;
        }
        if(v == control.notificationsOption)
        {
            AppLogger.logGestureEvent("Notificaitons Clicked",ChannelsSegmentedControl.class);
            control.selectOption(R.id.slide_menu_item_main_channel_notifications);
        }
    }
}
