package com.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Passes each change of the search text to the box's listener; the cancel mark shows while there
 * is text to clear.
 */
final class SearchTextWatcher implements TextWatcher {
    final SearchEditText searchBox;

    SearchTextWatcher(SearchEditText searchBox) {
        this.searchBox = searchBox;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        searchBox.cancelMarkContainer.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
        if (searchBox.listener != null) {
            searchBox.listener.onSearchTextChanged(editable.toString());
        }
    }
}
