/*
 * Builds the channel's sliding menu entries in ViewSubscribedChannelActivity once its channel has
 * loaded, and returns false until then. It adjusts the chat item it was given and appends entries
 * to activity.menuItems in a fixed order: invite (unrestricted channels only), the given item,
 * then report. The report entry's id and label depend on whether the channel is flagged. Each
 * successful call appends without clearing menuItems.
 */
package com.app.ui.activities;

import com.app.R;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ChannelUtils;
import com.app.util.TriState;

final class ChannelMenuBuilder implements com.app.observable.BooleanCallback {
    final ViewSubscribedChannelActivity activity;
    final SlidingMenuItem menuItem;

    ChannelMenuBuilder(ViewSubscribedChannelActivity activity, SlidingMenuItem menuItem) {
        this.activity = activity;
        this.menuItem = menuItem;
    }

    /**
     * Returning true marks the build as done; every fact about the channel is read from the
     * activity's current channel value.
     */
    public final boolean call() {
        // The channel is not loaded yet; the menu is built on a later call.
        if (this.activity.channel.get().triState == TriState.MAYBE) {
            return false;
        } else {
            // Visibility and highlighting are set as opposites: when chat is available the item
            // shows and is not highlighted, and when chat is unavailable it is hidden but
            // highlighted.
            this.menuItem.setVisible(ChannelUtils.isChatAvailable(this.activity.channel.get()));
            this.menuItem.setHighlighted(!ChannelUtils.isChatAvailable(this.activity.channel.get()));
            if (!this.activity.channel.get().isRestricted) {
                SlidingMenuItem inviteItem = new SlidingMenuItem(R.id.slide_menu_item_channels_channel_invite, Integer.valueOf(R.drawable.ic_overflow_invite), this.activity.getString(R.string.invite), null);
                this.activity.menuItems.add(inviteItem);
            }

            // The given item goes after the optional invite entry, so a restricted channel's menu
            // starts with it.
            this.activity.menuItems.add(this.menuItem);
            // A flagged channel gets the remove-report id and the remove-complaint label; an
            // unflagged one gets the report id and label.
            SlidingMenuItem reportItem = new SlidingMenuItem(this.activity.channel.get().flagged ? R.id.slide_menu_item_channels_remove_report_channel : R.id.slide_menu_item_channels_report_channel, Integer.valueOf(R.drawable.ic_report), this.activity.getString(this.activity.channel.get().flagged ? R.string.channel_report_remove_complaint : R.string.report_channel), null);
            this.activity.menuItems.add(reportItem);
            // A pending channel still gets the report entry, but it is passed to disableItem after
            // being added.
            if (this.activity.channel.get().isPending) {
                ViewSubscribedChannelActivity channelActivity = this.activity;
                ViewSubscribedChannelActivity.disableItem(reportItem);
            }

            return true;
        }
    }
}
