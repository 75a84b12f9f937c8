package com.app.ui;

import android.view.View;

/**
 * The cancel button shows only while the search field has the focus.
 */
final class SearchFocusChangeListener implements View.OnFocusChangeListener {
    final SearchEditText searchBox;

    SearchFocusChangeListener(SearchEditText searchBox) {
        this.searchBox = searchBox;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        searchBox.clearButton.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }
}
