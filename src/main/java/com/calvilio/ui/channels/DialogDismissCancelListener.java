/*
 * Listens for cancellation of the install-or-restore dialog, whether by back press or the cancel
 * button. Either one puts the owning fragment back into the INSTALL state.
 */
package com.calvilio.ui.channels;

import android.content.DialogInterface;

final class DialogDismissCancelListener implements DialogInterface.OnCancelListener {
    final InstallOrRestoreDialog dialog;

    DialogDismissCancelListener(InstallOrRestoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        StickerPackDetailsFragment.setInstallState(dialog.fragment, InstallState.INSTALL);
    }
}
