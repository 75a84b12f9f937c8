package com.app.ui.activities;

import android.view.View;

/**
 * A tap on the search field shows the cursor again for editing the query.
 */
final class SearchEditClickListener implements View.OnClickListener {
  final SearchResultsChannelsActivity activity;

  SearchEditClickListener(SearchResultsChannelsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.searchEditText.setCursorVisible(true);
    activity.hideMessageBar();
  }
}
