/*
 * Removes the admin role from the member stored in selectedAdmin by sending a
 * GroupMemberAdminRemoveRequest. It then clears that choice and closes the menu.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupMemberAdminRemoveRequest;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;

/**
 * The remove entry of the administrator menu: takes the admin role from the pressed member.
 */
final class GroupAdminMenuListener implements OnSlideMenuItemClickListener {
    final GroupAdminEditActivity activity;

    GroupAdminMenuListener(GroupAdminEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(SlidingMenuItem item, int position) {
        AppLogger.logGestureEvent("adminSlideMenu remove Clicked", GroupAdminEditActivity.class);
        // With no stored admin, for example on a second tap after a removal, nothing is sent but
        // the menu still closes.
        if (activity.selectedAdmin != null) {
            ((GroupClient) activity.accountManager).send(
                    new GroupMemberAdminRemoveRequest(activity.selectedAdmin.contactUri, activity.getGroupUri()));
            // Cleared right after sending, so a repeated tap cannot send the same removal twice.
            activity.selectedAdmin = null;
        }
        activity.closeMenu();
    }
}
