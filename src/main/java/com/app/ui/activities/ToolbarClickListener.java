/*
 * Handles clicks on BroadcastActivity's header and add-contact buttons, choosing the action by the
 * clicked view's id. The negative button finishes the activity. The positive button sends the
 * message to all targets, shows a count toast and finishes. The add button opens
 * SelectContactActivity with the current targets excluded. Both target-based branches do nothing
 * if getTargets throws LoadException.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;
import com.app.R;
import com.app.observable.LoadException;
import com.app.util.ActivityUtils;

import java.util.ArrayList;

final class ToolbarClickListener implements View.OnClickListener {
    final BroadcastActivity activity;

    ToolbarClickListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AppLogger.logGestureEvent("mOnClickListener Clicked: " + view.getId(), BroadcastActivity.class);
        // Ids not listed here fall through the switch and do nothing beyond the log line.
        switch (view.getId()) {
            case R.id.header_action_bar_negative_button:
                this.activity.finish();
                return;
            case R.id.header_action_bar_positive_button:
                try {
                    // The LoadException catch covers the whole block, so the toast and finish
                    // happen only if both getTargets and sendBroadcast return normally.
                    ArrayList targets = this.activity.getTargets();
                    this.activity.chatService.sendBroadcast(this.activity.messageInput.getText().toString(), targets);
                    // The plural form and the formatted number both use the target count; for
                    // example, 3 targets select the quantity form for 3 and insert 3 into it.
                    String doneMessage = this.activity.getResources().getQuantityString(R.plurals.broadcast_activity_done, targets.size(), new Object[]{Integer.valueOf(targets.size())});
                    ActivityUtils.showToast(this.activity, doneMessage);
                    this.activity.finish();
                    return;
                } catch (LoadException e) {
                    // Targets are not loaded yet; ignore the click.
                    return;
                }
            case R.id.broadcast_contact_add:
                try {
                    // The current targets are passed as the excluded contacts, so the picker can
                    // leave out users who are already targets.
                    ArrayList excludedContacts = this.activity.getTargets();
                    Intent intent = new Intent(this.activity, SelectContactActivity.class);
                    intent.putStringArrayListExtra("com.calvilio.excludedcontacts", excludedContacts);
                    intent.putExtra("com.calvilio.selectall", true);
                    intent.putExtra("com.calvilio.showifbusy", true);
                    // Request code 0 marks this result, which ListenableActivity passes to its
                    // listeners as the request code in onActivityResult.
                    this.activity.startActivityForResult(intent, 0);
                    return;
                } catch (LoadException e) {
                    // Targets are not loaded yet; ignore the click.
                }
        }
    }
}
