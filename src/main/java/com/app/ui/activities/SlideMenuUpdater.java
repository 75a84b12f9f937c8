/*
 * Recomputes the main screen's sliding-menu badges and subtitles, and the tab-bar badges, from
 * flags and lists in the app core's data store, session store and config. Each badge follows one
 * pattern: it ORs several stored "new" flags. If the badge is set and its section is already
 * active, the flags are cleared instead of shown; otherwise the badge is shown on the menu item
 * and tab. The final totals go back to the activity and into default shared preferences.
 */
package com.app.ui.activities;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.app.Alaska;
import com.app.R;
import com.calvilio.group.GroupClearSplatRequest;
import com.calvilio.group.GroupClearSplatUpdateRequest;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupConversation;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;
import com.calvilio.request.Notification2;
import com.calvilio.request.ProfileUpdate;
import com.app.ui.ChannelsSegmentedControl;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.util.ServiceStatus;
import com.app.util.TriState;

import java.util.List;

final class SlideMenuUpdater extends BackgroundTask {
    final MainActivity activity;
    final SlidingMenuItem hubItem;
    final SlidingMenuItem contactsItem;
    final SlidingMenuItem groupsItem;
    final SlidingMenuItem invitesItem;
    final SlidingMenuItem channelUpdatesItem;
    final SlidingMenuItem updatesItem;
    final SlidingMenuItem extraItem;

    public SlideMenuUpdater(MainActivity mainActivity, SlidingMenuItem item, SlidingMenuItem item2, SlidingMenuItem item3, SlidingMenuItem item4, SlidingMenuItem item5, SlidingMenuItem item6, SlidingMenuItem item7) {
        super((byte) 0);
        this.activity = mainActivity;
        this.hubItem = item;
        this.contactsItem = item2;
        this.groupsItem = item3;
        this.invitesItem = item4;
        this.channelUpdatesItem = item5;
        this.updatesItem = item6;
        this.extraItem = item7;
    }

    /**
     * Syncs the channel segment control's notification splat with z. It does nothing when the
     * control is missing or the channel notifications section is active. It first re-reads the
     * control's current visibility into the activity, so the cached value is correct even when no
     * change is needed.
     */
    private void setSegmentNotification(boolean z) {
        ChannelsSegmentedControl channelsSegmentedControl = (ChannelsSegmentedControl) this.activity.getActionBar().getCustomView().findViewById(R.id.channelFragmentSelector);
        if (channelsSegmentedControl != null && ((Integer) this.activity.activeSectionId.getValue()).intValue() != R.id.slide_menu_item_main_channel_notifications) {
            this.activity.notificationSplatVisible = channelsSegmentedControl.getNotificationSplatVisibility();
            if (z != this.activity.notificationSplatVisible) {
                channelsSegmentedControl.setNotificationSplatVisibility(z);
                this.activity.notificationSplatVisible = z;
            }
        }
    }

    @Override
    protected final void refreshBadges() {
        // Each flag is read with optBoolean and a default of false, so a missing key never raises
        // a badge.
        boolean optBoolean = this.activity.appCore.dataStore.getGlobal("hasNewInvite").getJson().optBoolean("value", false);
        boolean optBoolean2 = this.activity.appCore.dataStore.getGlobal("hasNewMessage").getJson().optBoolean("value", false);
        boolean optBoolean3 = this.activity.appCore.dataStore.getGlobal("hasNewUpdate").getJson().optBoolean("value", false);
        boolean optBoolean4 = this.activity.appCore.dataStore.getGlobal("hasNewChannelUpdate").getJson().optBoolean("value", false);
        boolean optBoolean5 = this.activity.appCore.sessionStore.getGlobal("unseenUpdates").getValue().optBoolean("invites", false);
        boolean optBoolean6 = this.activity.appCore.sessionStore.getGlobal("unseenUpdates").getValue().optBoolean("chats", false);
        boolean optBoolean7 = this.activity.appCore.sessionStore.getGlobal("unseenUpdates").getValue().optBoolean("events", false);
        boolean optBoolean8 = this.activity.appCore.sessionStore.getGlobal("unseenUpdates").getValue().optBoolean("lists", false);
        boolean optBoolean9 = this.activity.appCore.sessionStore.getGlobal("unseenUpdates").getValue().optBoolean("pictures", false);
        boolean optBoolean10 = this.activity.appCore.sessionStore.getGlobal("unseenUpdates").getValue().optBoolean("members", false);
        boolean optBoolean11 = this.activity.appCore.config.getGlobal("hasNewInvite").getJson().optBoolean("value", false);
        // The channel menu item stays enabled unless the channel service reports
        // STATUS_NOT_ALLOWED. This is applied near the end.
        boolean z = Alaska.getChannelService().getStatus() != ServiceStatus.STATUS_NOT_ALLOWED;
        boolean chatsBadge;
        if (optBoolean2 || optBoolean6) {
            chatsBadge = true;
        } else {
            chatsBadge = false;
        }
        // The clear branch is taken only when the message flag is set and chats is active. Unseen
        // group chats alone still show the badge: for example, a false message flag, a true chats
        // flag and the chats section active still enable tab badge 0.
        if (!optBoolean2 || ((Integer) this.activity.activeSectionId.getValue()).intValue() != R.id.slide_menu_item_main_chats) {
            this.hubItem.setSelected(chatsBadge);
            this.activity.tabBar.setBadgeEnabled(0, chatsBadge);
        } else {
            if (optBoolean2) {
                this.activity.appCore.dataStore.setSetting("hasNewMessage", Boolean.valueOf(false));
            }
            if (optBoolean6) {
                ((GroupClient) this.activity.appCore.sessionStore).send(new GroupClearSplatRequest().includeChats());
            }
        }
        // Counts the unread group conversations. This count plus the size of the data store's
        // group list gives the hub subtitle; for example, 3 listed groups and 2 unread
        // conversations read as 5.
        int i = 0;
        for (GroupConversation groupConversation : (List<GroupConversation>) (List) this.activity.appCore.sessionStore.queryConversations().getValue()) {
            if (groupConversation.unread) {
                i++;
            }
        }
        int size = ((List) this.activity.appCore.dataStore.getGroupList().getValue()).size();
        int i2 = size + i;
        this.hubItem.setSubtitle(this.activity.getResources().getQuantityString(R.plurals.slide_menu_active_chats, i2, Integer.valueOf(i2)));
        int size2 = ((List) this.activity.appCore.dataStore.getContacts().getValue()).size();
        this.contactsItem.setSubtitle(this.activity.getResources().getQuantityString(R.plurals.slide_menu_total_contacts, size2, Integer.valueOf(size2)));
        int size3 = ((List) this.activity.appCore.sessionStore.queryGroups().getValue()).size();
        this.groupsItem.setSubtitle(this.activity.getResources().getQuantityString(R.plurals.slide_menu_total_groups, size3, Integer.valueOf(size3)));
        boolean hasGroupUpdates;
        if (optBoolean7 || optBoolean8 || optBoolean9 || optBoolean10) {
            hasGroupUpdates = true;
        } else {
            hasGroupUpdates = false;
        }
        boolean updatesBadge;
        if (optBoolean3 || hasGroupUpdates || optBoolean4) {
            updatesBadge = true;
        } else {
            updatesBadge = false;
        }
        // Same pattern as chats, on tab 3. On the updates section it clears the stored update
        // flags and asks the server to clear group update splats.
        if (!updatesBadge || ((Integer) this.activity.activeSectionId.getValue()).intValue() != R.id.slide_menu_item_main_updates) {
            this.updatesItem.setSelected(updatesBadge);
            this.activity.tabBar.setBadgeEnabled(3, updatesBadge);
        } else {
            if (optBoolean3) {
                this.activity.appCore.dataStore.setSetting("hasNewUpdate", Boolean.valueOf(false));
            }
            if (optBoolean4) {
                this.activity.appCore.dataStore.setSetting("hasNewChannelUpdate", Boolean.valueOf(false));
            }
            if (hasGroupUpdates) {
                ((GroupClient) this.activity.appCore.sessionStore).send(new GroupClearSplatUpdateRequest());
            }
        }
        // Starts at 1 when the channel-update flag is set. It then adds each recent update,
        // skipping hidden ones, those whose userId equals getPersonalMessage(), and
        // PersonalMessage updates with empty text. For example, a set flag and four updates with
        // one hidden give 4.
        int i3 = optBoolean4 ? 1 : 0;
        for (ProfileUpdate profileUpdate : (List<ProfileUpdate>) (List) this.activity.appCore.dataStore.getRecentUpdates().getValue()) {
            i3 = (this.activity.appCore.dataStore.getPersonalMessage().equals(profileUpdate.userId) || profileUpdate.hidden || (profileUpdate.type.equalsIgnoreCase("PersonalMessage") && TextUtils.isEmpty(profileUpdate.value))) ? i3 : i3 + 1;
        }
        int optInt = this.activity.appCore.sessionStore.getGlobal("unseenUpdates").getValue().optInt("updates", 0);
        int i4 = i3 + optInt;
        // A total of zero or less turns the updates badge off even if a flag set it above. For
        // example, hasNewUpdate alone with no countable updates ends with no badge.
        if (i4 <= 0) {
            this.updatesItem.setSelected(false);
            this.activity.tabBar.setBadgeEnabled(3, false);
        }
        // While updates is the active section, the subtitle always reports zero.
        if (((Integer) this.activity.activeSectionId.getValue()).intValue() == R.id.slide_menu_item_main_updates) {
            this.updatesItem.setSubtitle(this.activity.getResources().getQuantityString(R.plurals.slide_menu_new_updates, 0, 0));
        } else {
            this.updatesItem.setSubtitle(this.activity.getResources().getQuantityString(R.plurals.slide_menu_new_updates, i4, Integer.valueOf(i4)));
        }
        boolean invitesBadge;
        if (optBoolean || optBoolean5 || optBoolean11) {
            invitesBadge = true;
        } else {
            invitesBadge = false;
        }
        // Unlike chats and updates, this branch only sets the menu item. The invites tab badge,
        // index 7, is decided further down by comparing counts.
        if (!invitesBadge || ((Integer) this.activity.activeSectionId.getValue()).intValue() != R.id.slide_menu_item_main_invites) {
            this.invitesItem.setSelected(invitesBadge);
        } else {
            if (optBoolean11) {
                this.activity.appCore.config.setGlobal("hasNewInvite", Boolean.valueOf(false));
            }
            if (optBoolean) {
                this.activity.appCore.dataStore.setSetting("hasNewInvite", Boolean.valueOf(false));
            }
            if (optBoolean5) {
                ((GroupClient) this.activity.appCore.sessionStore).send(new GroupClearSplatRequest().includeInvites());
            }
        }
        // Selects index 1 when any avatar-list entry, invitation or offer exists, and index 0
        // otherwise.
        int size4 = ((List) this.activity.appCore.dataStore.getAvatarList().getValue()).size();
        int size5 = ((List) this.activity.appCore.sessionStore.queryInvitations().getValue()).size();
        int size6 = ((List) this.activity.appCore.config.getOffers().getValue()).size();
        if (size4 + size5 + size6 > 0) {
            this.activity.setSelectedIndex(1);
        } else {
            this.activity.setSelectedIndex(0);
        }
        // The invite total is the getDisplayName list size plus the server's inviteCount plus the
        // offers, for example 2 + 1 + 0 = 3.
        int size7 = ((List) this.activity.appCore.dataStore.getDisplayName().getValue()).size();
        int optInt2 = this.activity.appCore.sessionStore.getGlobal("unseenUpdates").getValue().optInt("inviteCount", 0);
        int size8 = size7 + optInt2 + ((List) this.activity.appCore.config.getOffers().getValue()).size();
        this.invitesItem.setSubtitle(this.activity.getResources().getQuantityString(R.plurals.slide_menu_new_invites, size8, Integer.valueOf(size8)));
        // On the channel tab, a set flag is cleared, and the item's selected state is left as it
        // was.
        if (!optBoolean4 || ((Integer) this.activity.activeSectionId.getValue()).intValue() != this.activity.channelTabId) {
            this.channelUpdatesItem.setSelected(optBoolean4);
        } else {
            this.activity.appCore.dataStore.setSetting("hasNewChannelUpdate", Boolean.valueOf(false));
        }
        int i5 = 0;
        int i6 = 0;
        ItemList notifications = this.activity.appCore.dataStore.getChannelNotifications();
        for (Notification2 notification2 : (List<Notification2>) (List) notifications.getValue()) {
            if (notification2.state == TriState.YES) {
                i5++;
            }
            if (!notification2.read) {
                i6 = 1;
            }
        }
        // Any unread notification shows the splat. It is hidden only when every notification is
        // read and isEmpty() reports false, so an empty list leaves the splat unchanged.
        if (i6 != 0) {
            setSegmentNotification(true);
        } else if (i6 == 0 && !notifications.isEmpty()) {
            setSegmentNotification(false);
        }
        this.channelUpdatesItem.setSubtitle(this.activity.getResources().getQuantityString(R.plurals.slide_menu_new_channelupdates, i5, Integer.valueOf(i5)));
        // Compares against the previous run's numInvites before it is overwritten below. The badge
        // turns on only when the total grew, for example from 2 to 3. An unchanged or lower total
        // leaves it as it was while invites are still flagged.
        if (invitesBadge) {
            if (size8 > this.activity.numInvites) {
                this.activity.tabBar.setBadgeEnabled(7, true);
            }
        } else {
            this.activity.tabBar.setBadgeEnabled(7, false);
        }
        this.channelUpdatesItem.setEnabled(z);
        this.activity.numInvites = size8;
        this.activity.numUpdates = i4;
        // Stores the counts under these keys with apply(), which writes asynchronously. New
        // updates use i3 without the server count, and the two invite counts are stored
        // separately.
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        edit.putInt("mixpanel_number_of_contacts", size2);
        edit.putInt("mixpanel_number_of_active_chats", size);
        edit.putInt("mixpanel_number_of_active_group_chats", i);
        edit.putInt("mixpanel_number_of_groups", size3);
        edit.putInt("mixpanel_number_of_new_updates", i3);
        edit.putInt("mixpanel_number_of_new_group_updates", optInt);
        edit.putInt("mixpanel_number_of_new_invites", size7);
        edit.putInt("mixpanel_number_of_new_group_invites", optInt2);
        edit.apply();
    }
}
