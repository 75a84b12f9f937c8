/*
 * Shared click handler for channel post rows. It resolves the clicked view's list position at
 * click time and hands it, with the view, to a ChannelPostClickAction run through BackgroundTask2.
 */
package com.app.ui.views;

import android.view.View;

import com.app.observable.BackgroundTask2;

final class ChannelPostClickListener implements View.OnClickListener {
    final ChannelPostsListController pane;

    ChannelPostClickListener(ChannelPostsListController pane) {
        this.pane = pane;
    }

    @Override
    public final void onClick(View view) {
        final int position = this.pane.listView.getPositionForView(view);
        BackgroundTask2.execute(new ChannelPostClickAction(this, position, view));
    }
}
