package com.app.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.AppLogger;

/**
 * Cancel ends the search: the text is cleared, the field gives up the focus and the keyboard goes.
 */
final class SearchCancelClickListener implements View.OnClickListener {
    final SearchEditText searchBox;

    SearchCancelClickListener(SearchEditText searchBox) {
        this.searchBox = searchBox;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("search cancel Clicked", SearchEditText.class);
        searchBox.searchInput.setText("");
        searchBox.searchInput.clearFocus();
        ((InputMethodManager) searchBox.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
    }
}
