package com.app.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search action submits the channel search; other actions are left to the field.
 */
final class ChannelSearchEditorListener implements TextView.OnEditorActionListener {
    final SearchResultsChannelsActivity activity;

    ChannelSearchEditorListener(SearchResultsChannelsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false;
        }
        activity.submitSearch();
        return true;
    }
}
