/*
 * Clear button of the contact search: it logs the tap, empties the search field and hides the
 * keyboard.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

final class SearchCancelClickListener implements View.OnClickListener {
    final SelectContactActivity activity;

    SearchCancelClickListener(final SelectContactActivity param1SelectContactActivity) {
        this.activity = param1SelectContactActivity;
    }

    @Override
    public final void onClick(final View param1View) {
        AppLogger.logGestureEvent("mSearchCancel Clicked", SelectContactActivity.class);
        // Setting empty text fires any text watchers on the field, and that is how an attached
        // filter sees the cleared query.
        this.activity.searchField.setText("");
        ActivityUtils.hideKeyboard(this.activity, true);
    }
}
