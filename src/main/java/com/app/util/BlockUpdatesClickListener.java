/*
 * Runs when the hide-updates dialog is confirmed. It reads the checkbox and builds an add request
 * with UpdateUtils.buildUpdateJson, then passes that request to the data store's deleteRequest. It
 * then shows an undo message naming the contact and closes the dialog. Every constructor argument
 * is kept in a field because UndoBlockClickListener reads the owner, the update type and the
 * contact through its parent reference to rebuild the matching remove request.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfile;
import com.app.ui.dialogs.UpdateDialog;

final class BlockUpdatesClickListener implements View.OnClickListener {

    final UpdateUtils owner;
    final UpdateDialog dialog;
    final NotificationType updateType;
    final UserProfile contact;
    final Context context;
    final Activity activity;

    BlockUpdatesClickListener(final UpdateUtils owner, final UpdateDialog dialog, final NotificationType updateType,
            final UserProfile contact, final Context context, final Activity activity) {
        this.owner = owner;
        this.dialog = dialog;
        this.updateType = updateType;
        this.contact = contact;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        AppLogger.logGestureEvent("createBlockUpdatesDialog RightButton Clicked", UpdateUtils.class);
        // When checked, buildUpdateJson emits one entry for each of the four tracked update types;
        // when unchecked, it emits one entry for the mapped type only.
        final boolean blockAll = dialog.isCheckboxChecked();

        ((ChatDataService) owner.services.dataStore).deleteRequest(InvitationsLoader.createRequestListAdd(UpdateUtils.buildUpdateJson(blockAll,
                UpdateUtils.toUpdateType(updateType), contact.uri), "userBlockedItem"));
        String updateMessage;
        // Blocking everything always uses the generic updates label. A single type goes through
        // getHiddenUpdatesMessage, which returns an empty string for unmapped types.
        if (blockAll) {
            updateMessage = String.format(context.getString(R.string.update_list_dialog_contact_updates_hidden),
                    context.getString(R.string.update_list_dialog_contact_updates), contact.displayName);
        } else {
            updateMessage = UpdateUtils.getHiddenUpdatesMessage(context, updateType, contact.displayName);
        }
        // The undo listener gets this object and the same blockAll flag, so its remove request
        // lists the same entries as the add above.
        ActivityUtils.showUndoMessage(activity, updateMessage, context.getString(R.string.conversation_button_toast_undo),
                new UndoBlockClickListener(this, blockAll));

        dialog.dismiss();
    }
}
