package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

/**
 * A tap on the main search box lets it take input.
 */
final class SearchBoxClickListener implements View.OnClickListener {
    final MainActivity activity;

    SearchBoxClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View clickedView) {
        AppLogger.logGestureEvent("searchBox Clicked", MainActivity.class);
        this.activity.startSearch();
    }
}
