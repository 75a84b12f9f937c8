/*
 * Offers install, restore or cancel for a sticker pack and stays tied to the details fragment that
 * opened it. Each button listener reaches that fragment through this dialog's fragment field.
 * Install and restore dismiss the dialog, while cancel and back press cancel it, which resets the
 * fragment to INSTALL.
 */
package com.calvilio.ui.channels;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

import com.app.R;

final class InstallOrRestoreDialog extends Dialog {

    final StickerPackDetailsFragment fragment;

    InstallOrRestoreDialog(StickerPackDetailsFragment fragment, Context context) {
        super(context, R.style.AppSplashDialog);
        this.fragment = fragment;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the findViewById calls below, because they look the
        // buttons up in this layout.
        setContentView(R.layout.dialog_stickerpack_install_or_restore);
        this.setTitle(R.string.sticker_store_store_heading);
        Button btnInstall = (Button) findViewById(R.id.stickerpack_install);
        btnInstall.setOnClickListener(new InstallClickListener2(this));
        Button btnRestore = (Button) findViewById(R.id.stickerpack_restore);
        btnRestore.setOnClickListener(new RestoreClickListener(this));
        Button btnCancel = (Button) findViewById(R.id.stickerpack_cancel);
        btnCancel.setOnClickListener(new CancelClickListener(this));
        this.setOnCancelListener(new DialogDismissCancelListener(this));
    }
}
