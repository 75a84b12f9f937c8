/*
 * Handles the install button of the install-or-restore dialog. It dismisses the dialog rather than
 * cancelling it, so the cancel listener's reset to INSTALL does not run. It then completes the
 * purchase with the purchase item currently stored on the owning fragment.
 */
package com.calvilio.ui.channels;

import android.view.View;

final class InstallClickListener2 implements View.OnClickListener {
    final InstallOrRestoreDialog dialog;

    InstallClickListener2(InstallOrRestoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        StickerPackDetailsFragment.completePurchase(dialog.fragment, dialog.fragment.purchaseItem);
    }
}
