/*
 * Shows the user's blocked contact invitations and lets them unblock a selection. Items come from
 * the store's blocked-invitations query, and each item is its own section record. Each row is
 * keyed by the user URI joined to the entry type. Deleting collects the user URIs, passes them to
 * InviteManager in a single call, and then shows a toast.
 */
package com.calvilio.ui.channels;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.invite.InviteManager;
import com.app.observable.ItemSource;
import com.calvilio.request.ContactTypeRef;
import com.app.request.model.JsonRecord;

import java.util.ArrayList;
import java.util.List;

public class BlockedInvitesFragment extends BlockedContactsFragment<ContactTypeRef, String> {
    @Override
    final JsonRecord getItemSection(Object obj) {
        return (ContactTypeRef) obj;
    }

    @Override
    final Object getItemKey(Object obj) {
        ContactTypeRef contactTypeRef = (ContactTypeRef) obj;
        // Plain string concatenation, so userUri "u1" with type "T" gives key "u1T", and one user
        // with two types yields two distinct keys.
        return contactTypeRef.userUri + contactTypeRef.type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View onCreateView = super.onCreateView(inflater, parent, bundle);
        AppLogger.logInfo("onCreateView", BlockedInvitesFragment.class);
        ((TextView) onCreateView.findViewById(R.id.empty_label)).setText(R.string.no_blocked_invites);
        return onCreateView;
    }

    @Override
    final ItemSource<List<ContactTypeRef>> loadItems() {
        return this.store.queryBlockedInvitations();
    }

    @Override
    final void deleteItems(List<ContactTypeRef> list) {
        AppLogger.logWarningMessage("Delete Blocked invites", BlockedInvitesFragment.class);
        List<String> arrayList = new ArrayList<>();
        for (ContactTypeRef contactTypeRef : list) {
            arrayList.add(contactTypeRef.userUri);
        }
        // With an empty selection, nothing is unblocked and no toast is shown; only the warning
        // above is logged.
        if (!arrayList.isEmpty()) {
            InviteManager.unblockContactInvitations(arrayList);
            Toast.makeText(getActivity(), getString(R.string.update_removed_from_blocked_list), Toast.LENGTH_LONG).show();
        }
    }
}
