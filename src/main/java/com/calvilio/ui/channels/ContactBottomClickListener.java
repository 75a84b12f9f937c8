/*
 * Handles a click on the bottom item of the blocked-contacts slide menu. It logs the gesture,
 * hides the slide menu on the hosting BlockedContactsActivity, and deletes the contacts currently
 * selected in the fragment's action helper.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.activities.BlockedContactsActivity;

import java.util.List;

final class ContactBottomClickListener implements View.OnClickListener {

    ContactBottomClickListener(BlockedContactsFragment blockedContactsFragment) {
        this.menu = blockedContactsFragment;
    }

    final BlockedContactsFragment menu;

    @Override
	public final void onClick(View view) {
        String bottomItemText = "ContactContextSlideMenu BottomItem Clicked";
        AppLogger.logGestureEvent(bottomItemText, BlockedContactsFragment.class);
        ((BlockedContactsActivity) menu.getActivity()).hideSlideMenu();
        List contacts = menu.actionHelper.getSelectedItems();
        // An empty selection does nothing beyond closing the menu. Otherwise the selection is
        // cleared before the captured list is passed to deleteItems.
        if (!contacts.isEmpty()) {
            menu.actionHelper.clearSelection();
            menu.deleteItems(contacts);
        }
    }
}
