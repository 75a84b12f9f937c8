/*
 * Click handler that hides a channel's updates. It closes the slide menu, passes a hide update
 * with the flag true for the channel to the data service's deleteRequest, then shows an undo
 * message naming the contact. The undo listener keeps a reference to this object so it can build
 * the reverse update for the same channel.
 */
package com.app.util;

import android.app.Activity;
import android.view.View;

import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.RecentChannelPosts;
import com.app.ui.activities.MainActivity;

final class ChannelHideListener implements View.OnClickListener {
    final Activity activity;

    final RecentChannelPosts channelData;
    final ChannelDetails contactData;

    ChannelHideListener(Activity activity, RecentChannelPosts channelData, ChannelDetails contactData) {
        this.activity = activity;
        this.channelData = channelData;
        this.contactData = contactData;
    }

    /**
     * The activity must be a MainActivity, or the cast throws ClassCastException. The data service
     * must likewise be a ChatDataService.
     */
    @Override
    public final void onClick(View view) {
        ((MainActivity) activity).closeSlideMenu();
        ((ChatDataService) Alaska.getDataService()).deleteRequest(InvitationsLoader.createChannelHideUpdate(channelData.channelUri, true));
        // The format string takes two arguments: the generic updates label, then the contact's
        // display name.
        String showUndoMessage = activity.getString(R.string.update_list_dialog_contact_updates_hidden,
                activity.getString(R.string.update_list_dialog_contact_updates),
                contactData.displayName);
        String undoText = activity.getString(R.string.conversation_button_toast_undo);
        ActivityUtils.showUndoMessage(activity, showUndoMessage, undoText, new UndoHideListener(this));
    }
}
