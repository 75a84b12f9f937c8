/*
 * Shows the clear mark of the contact search only while the field has focus and holds text; losing
 * focus always hides it, whatever the text is.
 */
package com.app.ui.activities;

import android.view.View;

final class SearchFocusListener implements View.OnFocusChangeListener {
    final SelectContactActivity activity;

    SearchFocusListener(final SelectContactActivity param1SelectContactActivity) {
        this.activity = param1SelectContactActivity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean b) {
        if (b) {
            this.activity.searchCancelMark.setVisibility((this.activity.searchField.getText().length() > 0) ? View.VISIBLE : View.GONE);
            return;
        }
        this.activity.searchCancelMark.setVisibility(View.GONE);
    }
}
