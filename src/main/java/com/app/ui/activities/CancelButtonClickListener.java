/*
 * Logs the cancel tap and leaves the search results screen through its dismissActivity.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * The action bar's cancel button leaves the search results.
 */
final class CancelButtonClickListener implements View.OnClickListener {
  final SearchResultsChannelsActivity activity;

  CancelButtonClickListener(SearchResultsChannelsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    AppLogger.logGestureEvent("cancel search onClick", SearchResultsChannelsActivity.class);
    // Leaving is handed to the activity, so whatever dismissActivity does on exit also applies to
    // this button.
    activity.dismissActivity();
  }
}
