/*
 * On a tap, logs the gesture, takes the UserProfile at the tapped position from the activity's
 * contactsAdapter, and opens a conversation with that profile's uri.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.calvilio.request.UserProfile;

/**
 * A tapped contact gets the shared content in a chat.
 */
final class ShareContactClickListener implements AdapterView.OnItemClickListener {
    final ShareActivity activity;

    ShareContactClickListener(final ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        AppLogger.logGestureEvent("share contact clicked", ShareActivity.class);
        // The cast assumes that contactsAdapter holds UserProfile items and that position indexes
        // them.
        this.activity.openConversation(((UserProfile) this.activity.contactsAdapter.getItem(position)).uri);
    }
}
