/*
 * Keeps the search field's clear button visible only while the field holds text.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear button of the channel search field shows while the field holds text.
 */
final class ChannelSearchTextWatcher implements TextWatcher {
    final SearchResultsChannelsActivity activity;

    ChannelSearchTextWatcher(SearchResultsChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // An emptied field hides the button with GONE; the first typed character shows it again.
        activity.clearButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
