/*
 * Background task for the list items screen that records the local user's contact email in
 * pendingItemId and sets the title from the list record.
 */
package com.app.ui.activities;

import com.app.Alaska;
import com.calvilio.group.GroupList;
import com.app.observable.BackgroundTask;
import com.app.util.TriState;

final class GroupListItemsLoadTask extends BackgroundTask {
    final GroupListItemsActivity activity;

    GroupListItemsLoadTask(GroupListItemsActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void update() {
        // The local user's URI is the "value" field of the localUri global; optString gives an
        // empty string when that field is missing.
        activity.pendingItemId = Alaska.getSessionStore().sessionStore.getContact(activity.syncService.getGlobal("localUri").getJson().optString("value")).email;
        GroupList listInfo = activity.syncService.getList(activity.listUri, activity.getGroupUri());
        // A MAYBE state changes nothing. For NO the activity finishes, but the title is still set,
        // because execution continues after finish().
        if (listInfo.exists != TriState.MAYBE) {
            if (listInfo.exists == TriState.NO) {
                activity.finish();
            }
            activity.actionBarTitle.setText(listInfo.name);
        }
    }
}
