/*
 * Keeps the two new-channel checkboxes exclusive. It reads openCheck directly rather than the
 * callback's arguments. While open is checked, invite-only is unchecked and disabled. Unchecking
 * open re-enables invite-only and always checks it.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

final class NewChannelCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NewChannelActivity activity;

    NewChannelCheckListener(NewChannelActivity newChannelActivity) {
        this.activity = newChannelActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (this.activity.openCheck.isChecked()) {
            this.activity.inviteOnlyCheck.setChecked(false);
            this.activity.inviteOnlyCheck.setEnabled(false);
            return;
        }
        this.activity.inviteOnlyCheck.setEnabled(true);
        this.activity.inviteOnlyCheck.setChecked(true);
    }
}
