/*
 * Handles editor actions from the search field by consuming only the search action, which hides
 * the soft keyboard through the box's window token.
 */
package com.app.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The search key puts the keyboard away; the results already follow the text.
 */
final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchEditText searchBox;

    SearchEditorActionListener(SearchEditText searchBox) {
        this.searchBox = searchBox;
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returning false for any other action leaves that action to the field's default handling.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        ((InputMethodManager) searchBox.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        // True marks the search action as handled.
        return true;
    }
}
