/*
 * Checks the invite's PIN targets before sending: each PIN is resolved through the data store and
 * matched by user URI against contactRecords. Matches lead to an unblock confirmation dialog; with
 * none, the security answer is validated and invites are sent. While anything is pending it
 * returns false and does nothing else.
 */
package com.app.ui.activities;

import android.app.AlertDialog;

import com.app.R;
import com.calvilio.request.ChannelInfo;
import com.calvilio.request.ContactTypeRef;
import com.app.observable.BackgroundTask2;
import com.app.util.TriState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class UnblockContactsTask extends BackgroundTask2 {
    final InviteActivity activity;

    UnblockContactsTask(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean attempt() {
        boolean done = true;
        int blockedNumberForAlias = 0;
        ArrayList<String> contactDetailsArrayList = new ArrayList();
        ArrayList<String> contactAliasArrayList = new ArrayList();
        ArrayList<String> contactUriArrayList = new ArrayList();
        // A pending record list forces a false result even if every PIN resolves.
        boolean needMoreCheck = this.activity.contactRecords.isPending();
        Iterator targetIterator = InviteActivity.targets.iterator();
        while (targetIterator.hasNext()) {
            InviteTarget target = (InviteTarget) targetIterator.next();
            // Only kind 0 targets, the ones made from a hex PIN, are checked and collected; other
            // kinds are skipped.
            switch (target.kind) {
                case 0:
                    Iterator blockedIterator;
                    String pinAddress = target.pin;
                    contactDetailsArrayList.add(pinAddress);
                    ChannelInfo channelInfo = this.activity.app.dataStore.getPinToUser(pinAddress);
                    // MAYBE means the lookup is unresolved and sets needMoreCheck; NO adds
                    // nothing; YES compares the user URI with each record, ignoring case.
                    if (channelInfo.state != TriState.MAYBE) {
                        if (channelInfo.state != TriState.YES) {
                            break;
                        }
                        blockedIterator = ((List<ContactTypeRef>) (List) this.activity.contactRecords.getItems()).iterator();
                        while (blockedIterator.hasNext()) {
                            ContactTypeRef blockedContact = (ContactTypeRef) blockedIterator.next();
                            if (blockedContact.userUri.equalsIgnoreCase(channelInfo.userUri)) {
                                // A match adds the alias and URI once per matching record, so a
                                // duplicated record lists the same user twice.
                                blockedNumberForAlias = 1;
                                contactAliasArrayList.add(channelInfo.alias);
                                contactUriArrayList.add(channelInfo.userUri);
                            }
                        }
                        break;
                    }
                    needMoreCheck = true;
                    break;
                default:
                    break;
            }
        }
        if (!needMoreCheck) {
            if (blockedNumberForAlias != 0) {
                int i;
                String title;
                Object[] args;
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                // Title and message use the plural strings when more than one URI matched, so 2
                // matches picks contacts_are_blocked.
                String string = this.activity.getString(contactUriArrayList.size() > 1 ? R.string.contacts_are_blocked : R.string.contact_is_blocked);
                if (contactUriArrayList.size() > 1) {
                    i = R.string.contacts_will_be_removed_from_blocked_list;
                } else {
                    i = R.string.contact_will_be_removed_from_blocked_list;
                }
                title = this.activity.getString(i);
                String nameAliases = "";
                // Each alias is prefixed with a space, so aliases x and y give " x y" as the
                // format argument.
                for (i = 0; i < contactAliasArrayList.size(); i++) {
                    nameAliases = nameAliases + " " + ((String) contactAliasArrayList.get(i));
                }
                args = new Object[1];
                args[0] = nameAliases;
                // Cancel has no listener, so the dialog just closes and no invites are sent.
                builder.setTitle(string).setMessage(String.format(title, args)).setPositiveButton(R.string.ok, new UnblockConfirmListener(this, contactUriArrayList, contactDetailsArrayList)).setNegativeButton(R.string.cancel, null).create().show();
            } else if (InviteActivity.validateSecurityAnswer(this.activity)) {
                InviteActivity.sendInvites(this.activity, contactDetailsArrayList);
                this.activity.finish();
            }
        } else {
            done = false;
        }
        return done;
    }
}
