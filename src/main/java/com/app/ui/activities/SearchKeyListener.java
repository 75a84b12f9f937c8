package com.app.ui.activities;

import android.view.KeyEvent;
import android.view.View;

/**
 * The enter key submits the search; other keys are left to the field.
 */
final class SearchKeyListener implements View.OnKeyListener {
  final SearchResultsChannelsActivity activity;

  SearchKeyListener(SearchResultsChannelsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_ENTER) {
      if (event.getAction() == KeyEvent.ACTION_UP) {
        activity.submitSearch();
      }
      return true;
    }
    return false;
  }
}
