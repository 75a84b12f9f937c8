/*
 * Logs which of the three lists the user picked, then has the fragment copy the new selection into
 * selectedOption.
 */
package com.calvilio.invite;

import com.app.AppLogger;
import com.app.ui.SelectionListener3;

final class InvitesOptionListener implements SelectionListener3 {
    final InvitesFragment invitesFragment;

    InvitesOptionListener(InvitesFragment fragment) {
        invitesFragment = fragment;
    }

    @Override
    public final void onOptionSelected(int option) {
        // Options outside 0 to 2 log nothing but still reach refreshList.
        switch (option) {
            case 0:
                AppLogger.logGestureEvent("Find Friends onSelectOption", InvitesFragment.class);
                break;
            case 1:
                AppLogger.logGestureEvent("Received Invites onSelectOption", InvitesFragment.class);
                break;
            case 2:
                AppLogger.logGestureEvent("Sent Invites onSelectOption", InvitesFragment.class);
                break;
        }
        invitesFragment.refreshList();
    }
}
