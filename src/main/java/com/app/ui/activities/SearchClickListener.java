package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * Runs the search for the text in the search field.
 */
final class SearchClickListener implements View.OnClickListener {
  final SearchResultsChannelsActivity activity;

  SearchClickListener(SearchResultsChannelsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AppLogger.logGestureEvent("search onClick", SearchResultsChannelsActivity.class);
    activity.submitSearch();
  }
}
