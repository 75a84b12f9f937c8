/*
 * A dialog cancel listener bound to a details fragment. Cancelling changes nothing, because
 * onCancel does no work.
 */
package com.calvilio.ui.channels;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final StickerPackDetailsFragment fragment;

    DialogCancelListener(StickerPackDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
    }
}
