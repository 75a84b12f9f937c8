/*
 * Refilters the contacts on every text change of the search field. Both clear controls are shown
 * while any text is present and hidden once it is empty. The before and after callbacks are left
 * empty.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final SelectContactActivity activity;

    SearchTextWatcher(final SelectContactActivity param1SelectContactActivity) {
        this.activity = param1SelectContactActivity;
    }

    @Override
    public final void afterTextChanged(final Editable editable) {
    }

    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
    }

    @Override
    public final void onTextChanged(final CharSequence charSequence, final int i, final int i1, final int i2) {
        this.activity.filterContacts(String.valueOf(charSequence));
        // Unlike SearchFocusListener, this shows the controls whenever there is text, without
        // checking focus.
        this.activity.searchCancel.setVisibility((charSequence.length() > 0) ? View.VISIBLE : View.GONE);
        this.activity.searchCancelMark.setVisibility((charSequence.length() > 0) ? View.VISIBLE : View.GONE);
    }
}
