package com.app.ui.activities;

import com.app.R;

/**
 * On the main thread: redraws the result grid and shows the number of matches in the header.
 */
final class SearchResultsUpdater implements Runnable {
    final FileSearchActivity activity;

    SearchResultsUpdater(FileSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.resultAdapter.notifyDataSetChanged();
        int count = activity.resultAdapter.getCount();
        activity.resultHeader.setLeftLabel(activity.getResources().getQuantityString(R.plurals.search_number_of_results, count, String.valueOf(count)));
    }
}
