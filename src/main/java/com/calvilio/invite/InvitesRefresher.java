/*
 * On each refresh, makes the invites screen match selectedOption: which grid is shown, which grid
 * owns the shared noInviteView as its empty view, and which message that view shows.
 */
package com.calvilio.invite;

import com.app.Alaska;
import com.app.observable.BackgroundTask;

import java.util.List;

final class InvitesRefresher extends BackgroundTask {
    final InvitesFragment invitesFragment;

    InvitesRefresher(InvitesFragment fragment) {
        super((byte) 0);
        invitesFragment = fragment;
    }

    @Override
    protected final void onRefresh() {
        int option = ((Integer) invitesFragment.selectedOption.get()).intValue();

        // Only the selected grid keeps noInviteView as its empty view; the others get null so they
        // cannot toggle the shared view.
        invitesFragment.findFriendsGrid.setEmptyView(option != 0 ? null : 
            invitesFragment.noInviteView);
        invitesFragment.receivedInvitesGrid.setEmptyView(option != 1 ? null : 
            invitesFragment.noInviteView);
        invitesFragment.sentInvitesGrid.setEmptyView(option != 2 ? null : 
            invitesFragment.noInviteView);

        // Find friends is shown only when the address book has at least one entry, the loader has
        // items, and option 0 is selected.
        InvitesFragment.setVisibleIf(invitesFragment.findFriendsContainer, 
            (0 < ((List)Alaska.getContacts().get()).size()) && ((invitesFragment.contactsLoader.getItems().isEmpty()) != true) && (option == 0));
        InvitesFragment.setVisibleIf(invitesFragment.receivedInvitesGrid, option == 1);
        InvitesFragment.setVisibleIf(invitesFragment.sentInvitesGrid, option == 2);

        invitesFragment.noInviteText.setText(invitesFragment.emptyMessages.get(option));
    }
}
