/*
 * Background task that accepts the pending group invitation named by
 * ReceivedPendingGroupInviteActivity's static inviteId. If the invitation exists with no security
 * question, it sends an Accept response and finishes the activity. If a question is set, it shows
 * an InputDialog whose right button, through GroupInviteDialogClickListener, sends the typed
 * answer with the Accept. Both paths use the activity's sessionStore as a GroupClient.
 */
package com.app.ui.activities;

import android.text.TextUtils;

import com.app.R;
import com.calvilio.group.ActionFactory;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupInvitation;
import com.app.observable.BackgroundTask2;
import com.app.ui.dialogs.InputDialog;
import com.app.util.TriState;

final class GroupInviteMonitor extends BackgroundTask2 {
    final ReceivedPendingGroupInviteActivity activity;

    GroupInviteMonitor(ReceivedPendingGroupInviteActivity activity) {
        this.activity = activity;
    }

    // Returns true once the invitation has been loaded and handled.
    @Override
    protected final boolean acceptInvite() {
        GroupInvitation localGroupInvitation = activity.appComponents.sessionStore.getInvitation(ReceivedPendingGroupInviteActivity.inviteId);
        boolean bool = false;
        // Any state other than TriState.YES returns false and neither sends nor shows anything.
        if (localGroupInvitation.exists == TriState.YES) {
            // TextUtils.isEmpty treats a null question the same as an empty one.
            if (TextUtils.isEmpty(localGroupInvitation.securityQuestion)) {
                ((GroupClient) activity.appComponents.sessionStore).send(ActionFactory.inviteResponse(ReceivedPendingGroupInviteActivity.inviteId, "Accept"));
                activity.finish();
            } else {
                InputDialog inpDlg = new InputDialog(activity);
                inpDlg.setTitle(R.string.dialog_invite_security_question_title);
                inpDlg.setPromptText(localGroupInvitation.securityQuestion);
                inpDlg.setHint(R.string.dialog_invite_security_question_hint);
                // Answers are limited to 32 characters.
                inpDlg.setMaxLength(32);
                inpDlg.setTip(R.string.dialog_invite_security_question_tip);
                inpDlg.setOnRightButtonClickListener(new GroupInviteDialogClickListener(this, inpDlg));
                inpDlg.show();
            }
            bool = true;
        }
        return bool;
    }
}
