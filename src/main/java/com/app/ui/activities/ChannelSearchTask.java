package com.app.ui.activities;

import com.app.observable.BackgroundTask;

/**
 * Follows the running search: shows "searching" while it loads, then the number of matches or
 * the error.
 */
final class ChannelSearchTask extends BackgroundTask {
  final SearchResultsChannelsActivity activity;

  ChannelSearchTask(SearchResultsChannelsActivity activity) {
    super((byte) 0);
    this.activity = activity;
  }

  @Override
  protected final void update() {
    if (activity.searchResults.hasError()) {
      activity.showError(activity.searchResults.getError());
    } else if (activity.searchResults.isLoading()) {
      activity.showSearching();
    } else {
      // the adapter reads the finished results before they are counted (its own refresh comes later)
      if (activity.resultsAdapter != null) {
        activity.resultsAdapter.reload();
      }
      activity.updateResultCount();
    }
  }
}
