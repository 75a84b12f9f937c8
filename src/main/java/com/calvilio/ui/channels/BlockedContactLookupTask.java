/*
 * Resolves the item selected in a blocked-contacts list to a user or a group, then shows a menu
 * for it in the host activity's secondary menu. run returns true once the task is finished and
 * false while the user or group is still undecided (MAYBE). A user or group that no longer exists
 * (NO) is logged and ends with finishLookup, without opening the menu. The resolved case and an
 * unrecognised record type both open the secondary menu before calling finishLookup.
 */
package com.calvilio.ui.channels;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.group.Group;
import com.calvilio.request.ContactTypeRef;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.request.model.JsonRecord;
import com.app.observable.BackgroundTask2;
import com.app.ui.activities.BlockedContactsActivity;

final class BlockedContactLookupTask extends BackgroundTask2 {
    final BlockedContactsFragment fragment;

    BlockedContactLookupTask(BlockedContactsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final boolean run() {
        // A cleared selection or a detached fragment ends the task at once, and finishLookup is
        // not called.
        if (((BlockedContactsFragment) fragment).selectedItem == null) {
            // certainly we're not going to find it if it no longer
            // exists.
            return true;
        } else if (!fragment.isAdded()) {
            return true;
        } else {
            // getActivity is reached only after the isAdded check. The cast assumes the host is a
            // BlockedContactsActivity.
            BlockedContactsActivity activity = ((BlockedContactsActivity) fragment.getActivity());
            SlideMenuFragment drawer = activity.getSecondaryFragment();
            JsonRecord record = fragment.getItemSection(((BlockedContactsFragment) fragment).selectedItem);

            if (record instanceof ContactTypeRef) {
                UserProfile user = fragment.store.getUser(((ContactTypeRef) record).userUri);
                // The user state has three values: YES shows the menu with the display name and
                // first alias, MAYBE defers, and NO logs and finishes.
                switch (user.state) {
                    case YES:
                        String alias = MessageTextFormatter.getFirstAlias(user);
                        BlockedContactsFragment.showItemMenu(fragment, drawer, user.displayName, alias);
                        break;
                    case MAYBE:
                        return false; // asynchronous
                    case NO:
                        // User no longer exists.
                        AppLogger.logWarningMessage("No user found for Uri %s", user.uri);
                        BlockedContactsFragment.finishLookup(fragment);
                        return true;
                }
            } else if (record instanceof Group) {
                Group group = (Group) record;
                switch (group.exists) {
                    case YES:
                        // A group is shown with its name and a fixed subtitle string in place of
                        // an alias.
                        BlockedContactsFragment.showItemMenu(fragment, drawer, group.name, fragment.getString(R.string.blocked_group_update_subtitle));
                        break;
                    case MAYBE:
                        return false; // asynchronous
                    case NO:
                        // Group no longer exists.
                        AppLogger.logWarningMessage("No group found for Uri %s", group.uri);
                        BlockedContactsFragment.finishLookup(fragment);
                        return true;
                }
            }

            // This is reached after either YES case, or when the record is neither a contact
            // reference nor a group. In the second case the menu opens without showItemMenu having
            // been called.
            activity.showSecondaryMenu();
            BlockedContactsFragment.finishLookup(fragment);
            return true;
        }
    }
}
