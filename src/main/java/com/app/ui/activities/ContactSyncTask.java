package com.app.ui.activities;

import java.util.ArrayList;
import java.util.Iterator;

import com.calvilio.group.Group;
import com.calvilio.invite.InviteManager;
import com.app.observable.BackgroundTask2;
import com.calvilio.request.UserProfile;
import com.calvilio.livelist.MessageTextFormatter;
import com.app.util.TriState;

/**
 * The constructor keeps the caller's own lists, so the removals made in doSync are seen by whoever
 * passed them in.
 */
final class ContactSyncTask extends BackgroundTask2 {
    final MainActivity activity;
    private final ArrayList<String> pendingIds;
    private final ArrayList<String> pendingKeys;
    private final InviteManager store;

    public ContactSyncTask(MainActivity activity2, ArrayList arrayList, ArrayList arrayList2) {
        this.activity = activity2;
        this.pendingIds = arrayList;
        this.pendingKeys = arrayList2;
        this.store = InviteManager.getInstance(this.activity.getApplicationContext());
    }

    // Sends every pending group's invite link to every pending contact; stops as soon as
    // a contact or group is not ready yet, keeping the unsent entries for the next run.
    @Override
    protected final boolean doSync() {
        Iterator<String> it = this.pendingKeys.iterator();
        while (it.hasNext()) {
            String str = it.next();
            UserProfile contact = this.activity.appCore.dataStore.getUser(str);
            String firstAlias = MessageTextFormatter.getFirstAlias(contact);
            // An unready contact ends the run at once, leaving it and every later key queued.
            if (contact.state != TriState.YES) {
                return false;
            }
            // An unready group also ends the run, before this contact is sent any link, so a rerun
            // sends no group link twice.
            for (String id : this.pendingIds) {
                if (this.activity.appCore.sessionStore.getGroup(id).exists != TriState.YES) {
                    return false;
                }
            }
            for (String id : this.pendingIds) {
                Group group = this.activity.appCore.sessionStore.getGroup(id);
                this.store.sendGroupInviteLink(group.uri, group.uri, firstAlias);
            }
            // A contact is dropped only after its group loop finished without hitting an unready
            // group.
            it.remove();
        }
        // True only once every pending contact has been handled.
        return true;
    }
}
