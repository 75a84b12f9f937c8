package com.app.ui;

/**
 * Told each time the text of a search box changes.
 */
public interface SearchListener {
    void onSearchTextChanged(String text);
}
