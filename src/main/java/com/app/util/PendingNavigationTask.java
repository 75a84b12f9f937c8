/*
 * Opens the slide menu for a list item that was selected before its contact, group or channel data
 * had loaded. Each tryNavigate call checks that data's state. MAYBE returns false and keeps the
 * item pending. NO logs a warning, drops the item and returns true. YES shows the matching menu,
 * tells MainActivity that navigation finished, clears the item and returns true.
 */
package com.app.util;

import android.app.Fragment;
import android.content.Context;

import com.app.AppLogger;
import com.app.Alaska;
import com.calvilio.group.Group;
import com.calvilio.group.GroupUpdate;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ProfileUpdate;
import com.calvilio.request.RecentChannelPosts;
import com.calvilio.request.UserProfile;
import com.app.observable.BackgroundTask2;
import com.app.ui.activities.MainActivity;
import com.calvilio.ui.channels.SlideMenuFragment;

public final class PendingNavigationTask extends BackgroundTask2 {

    /**
     * The item still waiting for its menu. Set to null once handled or found missing; null makes
     * tryNavigate return true at once.
     */
    ListItem pending = null;

    private final Context context;
    private final MainActivity mainActivity;
    private final Fragment fragment;

    public PendingNavigationTask(Context context, MainActivity mainActivity, Fragment fragment, ListItem pending) {
        this.pending = pending;
        this.context = context;
        this.mainActivity = mainActivity;
        this.fragment = fragment;
    }

    /** True from start until the task is done or stopped; a list ignores long presses meanwhile. */
    public boolean running = false;

    @Override
    public void start() {
        // Set before delegating, so the flag is already true when the base task begins.
        running = true;
        super.start();
    }

    @Override
    public void stop() {
        // Cleared before delegating, so long presses are accepted again as soon as stop is called.
        running = false;
        super.stop();
    }

    /**
     * Returns true when nothing is left to do and false while the data is still loading. Example:
     * a CONTACT item whose profile state is MAYBE returns false and stays pending. Once that state
     * turns YES, the next call shows the contact menu and returns true.
     */
    @Override
    protected final boolean tryNavigate() {
        if (pending == null) return true;

        Fragment view = fragment;
        // A fragment no longer attached to its activity ends the attempt but leaves pending set
        // and skips finishNavigation.
        if (!view.isAdded()) return true;

        SlideMenuFragment slideMenu = mainActivity.getSlideMenuFragment();
        switch (pending.type) {
            case CONTACT:
                ProfileUpdate contactUpdate = (ProfileUpdate) pending.payload;
                // If the update says exists is NO or MAYBE, the item is dropped without looking up
                // the user.
                if (contactUpdate.exists == TriState.YES) {
                    UserProfile contactData = Alaska.getDataService().getUser(contactUpdate.userId);

                    switch (contactData.state) {
                        case YES:
                            // The contact menu is anchored to the fragment's root view and
                            // labelled with the name from the update.
                            UpdateListHelper.showContactMenu(context, mainActivity, slideMenu, contactData, contactUpdate.contactName, view.getView());
                            break;
                        case NO:
                            AppLogger.logWarningMessage("No user found for Uri %s", contactUpdate.userId);
                            pending = null;
                            return true;
                        case MAYBE:
                            return false;
                    }
                } else {
                    pending = null;
                    return true;
                }
                // Only the YES case reaches this break; it then falls through to finishNavigation
                // below.
                break;

            case GROUP:
                // The group is looked up by the item's title, which the warning below reports as
                // the group URI.
                Group groupData = Alaska.getConnectionHelper().getGroup(pending.title);

                switch (groupData.exists) {
                    case YES:
                        UpdateListHelper.showGroupMenu(context, mainActivity, slideMenu, (GroupUpdate) pending.payload, groupData);
                        break;
                    case NO:
                        AppLogger.logWarningMessage("No group found for Uri %s", pending.title);
                        pending = null;
                        return true;
                    case MAYBE:
                        return false;
                }
                break;

            case CHANNEL:
                // For channels, the payload carries the channel URI used to fetch the channel
                // details.
                RecentChannelPosts channelPosts = (RecentChannelPosts) pending.payload;
                ChannelDetails channelData = Alaska.getDataService().getChannel(channelPosts.channelUri);

                switch (channelData.triState) {
                    case YES:
                        view.getView();
                        UpdateListHelper.showChannelPostMenu(context, mainActivity, slideMenu, pending, channelData);
                        break;
                    case NO:
                        AppLogger.logWarningMessage("No channel found for Uri %s", channelPosts.channelUri);
                        pending = null;
                        return true;
                    case MAYBE:
                        return false;
                }
                break;

            // Other item types show no menu but still finish navigation and clear pending.
            default:
                break;
        }
        // Reached only after a menu was shown or for an unmatched item type.
        mainActivity.finishNavigation();
        pending = null;
        return true;
    }
}
