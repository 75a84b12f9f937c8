package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * After a network failure, searches the same text again.
 */
final class RetrySearchClickListener implements View.OnClickListener {
  final SearchResultsChannelsActivity activity;

  RetrySearchClickListener(SearchResultsChannelsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AppLogger.logGestureEvent("retry search onClick", SearchResultsChannelsActivity.class);
    // Clearing the shown query and forcing makes submitSearch search the same text once more.
    activity.forceSearch = true;
    activity.resultsText.setText("");
    activity.showSearching();
    activity.submitSearch();
    activity.forceSearch = false;
  }
}
