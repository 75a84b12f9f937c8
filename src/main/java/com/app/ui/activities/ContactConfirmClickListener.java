/*
 * Confirm button of the contact picker, with three outcomes chosen by the activity's flags. With
 * inviteToGroup it sends group invites for the selected contacts, using the group uri and name
 * from the launch intent. With inviteToChannel it posts a batch invite to the channel uri,
 * carrying the message typed in the invite_message field. Otherwise it returns the selection to
 * the caller in a RESULT_OK intent. Every branch finishes the activity.
 */
package com.app.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.invite.InviteManager;

final class ContactConfirmClickListener implements View.OnClickListener {
    final SelectContactActivity activity;

    ContactConfirmClickListener(final SelectContactActivity param1SelectContactActivity) {
        this.activity = param1SelectContactActivity;
    }

    @Override
    public final void onClick(final View param1View) {
        AppLogger.logGestureEvent("mHeaderActionBar PositiveButton Clicked", SelectContactActivity.class);
        // inviteToGroup is checked first, so it wins if both invite flags are set.
        if (this.activity.inviteToGroup) {
            InviteManager.getInstance(this.activity.getApplicationContext()).sendGroupInvites(this.activity.getIntent().getStringExtra("group_uri"), this.activity.getIntent().getStringExtra("group_name"), this.activity.selectedContacts);
            SelectContactActivity.dismissKeyboard(this.activity);
            this.activity.finish();
        } else if (this.activity.inviteToChannel) {
            InviteManager.getInstance(this.activity.getApplicationContext());
            InviteManager.postGroupInviteBatch(this.activity.getIntent().getStringExtra("channel_uri"), ((EditText) this.activity.findViewById(R.id.invite_message)).getText().toString(), this.activity.selectedContacts);
            SelectContactActivity.dismissKeyboard(this.activity);
            this.activity.finish();
        } else {
            final Intent result = new Intent();
            result.putStringArrayListExtra("com.calvilio.selectedcontacts", this.activity.selectedContacts);
            // The value -1 means no category was chosen, so the category extra is left out.
            if (this.activity.selectedCategoryId != -1L) {
                result.putExtra("com.calvilio.selectedcategoryid", this.activity.selectedCategoryId);
            }
            if (!TextUtils.isEmpty(this.activity.adId)) {
                result.putExtra("com.calvilio.resultadid", this.activity.adId);
            }
            // The launch intent's extras are copied in last, so any of them that shares a key with
            // an extra put above replaces it.
            result.putExtras(this.activity.getIntent().getExtras());
            this.activity.setResult(Activity.RESULT_OK, result);
            this.activity.finish();
        }
    }
}
