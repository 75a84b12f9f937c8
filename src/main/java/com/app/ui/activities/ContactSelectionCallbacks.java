/*
 * Routes choices from a selection menu to SelectContactActivity: item 0 submits the current
 * selection through submitSelection, while any other item and the show and hide events do nothing.
 */
package com.app.ui.activities;

final class ContactSelectionCallbacks extends com.app.ui.SelectionCallbacks {
    final SelectContactActivity activity;

    ContactSelectionCallbacks(final SelectContactActivity param1SelectContactActivity) {
        this.activity = param1SelectContactActivity;
    }

    @Override
    public final void onHide() {
    }

    @Override
    public final void onSelected(final int item) {
        switch (item) {
            default:
                return;
            case 0:
                SelectContactActivity.submitSelection(this.activity);
                return;
        }
    }

    @Override
    public final void onShow() {
    }
}
