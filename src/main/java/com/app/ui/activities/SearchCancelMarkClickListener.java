/*
 * Clear mark inside the contact search field. It logs the tap under its own name, then empties the
 * field and hides the keyboard, the same two steps as SearchCancelClickListener.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

final class SearchCancelMarkClickListener implements View.OnClickListener {
    final SelectContactActivity activity;

    SearchCancelMarkClickListener(final SelectContactActivity param1SelectContactActivity) {
        this.activity = param1SelectContactActivity;
    }

    @Override
    public final void onClick(final View param1View) {
        AppLogger.logGestureEvent("mSearchCancelMark Clicked", SelectContactActivity.class);
        this.activity.searchField.setText("");
        ActivityUtils.hideKeyboard(this.activity, true);
    }
}
