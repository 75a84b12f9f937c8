/*
 * Dialog button listener that dismisses the dialog for any button, ignoring the which argument.
 */
package com.app.ui.activities;

import android.content.DialogInterface;

final class GroupSettingsDismissListener implements DialogInterface.OnClickListener {
    final GroupSettingsActivity activity;

    GroupSettingsDismissListener(GroupSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
