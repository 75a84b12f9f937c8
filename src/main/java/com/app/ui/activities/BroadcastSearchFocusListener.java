/*
 * Shows the search overlay and raises the keyboard when the broadcast search field gains focus,
 * and collapses the search and hides the overlay when the field loses focus.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.util.ActivityUtils;

final class BroadcastSearchFocusListener implements View.OnFocusChangeListener {
    final BroadcastActivity activity;

    BroadcastSearchFocusListener(final BroadcastActivity param1BroadcastActivity) {
        this.activity = param1BroadcastActivity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean b) {
        if (!b) {
            this.activity.collapseSearch();
            this.activity.searchOverlay.setVisibility(View.GONE);
        } else {
            this.activity.searchOverlay.setVisibility(View.VISIBLE);
            // The keyboard is raised only on gaining focus; losing focus does not hide it here.
            ActivityUtils.showKeyboard(this.activity);
        }
    }
}
