package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

/**
 * The blocked contacts footer has only the back action, which closes the screen.
 */
final class BlockedContactsFooterListener extends SelectionCallbacks {
    final BlockedContactsActivity activity;

    BlockedContactsFooterListener(BlockedContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        activity.finish();
    }
}
