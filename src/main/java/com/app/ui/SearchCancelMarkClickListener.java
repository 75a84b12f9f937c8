package com.app.ui;

import android.view.View;

import com.app.AppLogger;

/**
 * The mark in the field clears the text and leaves the focus where it is.
 */
final class SearchCancelMarkClickListener implements View.OnClickListener {
    final SearchEditText searchBox;

    SearchCancelMarkClickListener(SearchEditText searchBox) {
        this.searchBox = searchBox;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("search cancel mark Clicked", SearchEditText.class);
        searchBox.searchInput.setText("");
    }
}
