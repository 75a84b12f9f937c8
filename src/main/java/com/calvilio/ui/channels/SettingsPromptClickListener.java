/*
 * Handles a dialog's buttons: every button dismisses the dialog. Only the positive button also
 * opens the device's main settings screen from the fragment.
 */
package com.calvilio.ui.channels;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class SettingsPromptClickListener implements DialogInterface.OnClickListener {
    final StickerPackDetailsFragment fragment;

    SettingsPromptClickListener(StickerPackDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The negative and neutral buttons match no case, so they only dismiss.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // Take user to the phone settings screen
                fragment.startActivity(new Intent(Settings.ACTION_SETTINGS));
                break;
        }
    }
}
