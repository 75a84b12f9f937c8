/*
 * Background task whose update records in noContacts whether the activity's contact source is
 * empty, then redraws the activity, so refreshView sees the new flag.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;

final class ContactListRefreshTask extends BackgroundTask {
    final SelectContactActivity activity;

    ContactListRefreshTask(final SelectContactActivity param1SelectContactActivity) {
        super((byte) 0);
        this.activity = param1SelectContactActivity;
    }

    @Override
    protected final void update() {
        this.activity.noContacts = (this.activity.contactSource.getItems().size() == 0);
        this.activity.refreshView();
    }
}
