package com.calvilio.ui.channels;

import android.view.View;

import com.app.store.PaymentController;

final class RestoreClickListener implements View.OnClickListener {
    final InstallOrRestoreDialog dialog;

    RestoreClickListener(InstallOrRestoreDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        PaymentController.restorePurchases(dialog.fragment.getActivity());
        // The page shows Installing at once, while the restore request completes on its own.
        StickerPackDetailsFragment.setInstallState(dialog.fragment, InstallState.INSTALLING);
    }
}
