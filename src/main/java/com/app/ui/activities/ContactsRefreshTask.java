/*
 * Background task that, for a non-group invite, copies the finished contacts query into the invite
 * screen: it rebuilds the name-to-contact map, replaces the category adapter's items with the
 * contact names in query order, and keeps the adapter's selection in range.
 */
package com.app.ui.activities;

import java.util.ArrayList;
import java.util.List;

import com.calvilio.request.ContactInfo;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemList;

final class ContactsRefreshTask extends BackgroundTask {
    ContactsRefreshTask(InviteActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    final InviteActivity activity;

    @Override
    protected final void compute() {
        if (!this.activity.isGroupInvite) {
            ArrayList<String> names = new ArrayList();
            ItemList itemList = InviteActivity.getContactsQuery(this.activity);
            // While the query is still pending nothing is replaced, but the positive button is
            // still re-evaluated below.
            if (!itemList.isPending()) {
                this.activity.contactsByPin.clear();
                for (ContactInfo contact : (List<ContactInfo>) itemList.getItems()) {
                    this.activity.contactsByPin.put(contact.name, contact);
                    names.add(contact.name);
                }
                this.activity.categoryAdapter.replaceItems(names);
                // An index outside 0..count-1, for example -1 before any selection or 5 after the
                // list shrank to 3 entries, is reset to the first entry.
                if (this.activity.categoryAdapter.getSelectedIndex() < 0 || this.activity.categoryAdapter.getSelectedIndex() >= this.activity.categoryAdapter.getCount()) {
                    this.activity.categoryAdapter.setSelectedIndex(0);
                }
            }
            this.activity.updatePositiveButton();
        }
    }
}
