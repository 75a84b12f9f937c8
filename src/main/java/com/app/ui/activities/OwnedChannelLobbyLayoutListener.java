/*
 * Splits the lobby's pane area evenly between the posts, stats, reports and chats panes once it
 * has been laid out.
 */
package com.app.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Once the pane area has its height, gives each of the four panes a quarter of it.
 */
final class OwnedChannelLobbyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OwnedChannelLobbyActivity activity;
    final View paneView;

    OwnedChannelLobbyLayoutListener(OwnedChannelLobbyActivity activity, View paneView) {
        this.activity = activity;
        this.paneView = paneView;
    }

    @Override
    public final void onGlobalLayout() {
        int height = this.paneView.getHeight();
        // Before the first real layout the height is 0; the listener stays registered and tries
        // again on the next pass.
        if (height == 0) {
            return;
        }
        // Removed once a height is known, so the panes are sized only once and later layouts keep
        // these heights.
        this.paneView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        View[] panes = { this.activity.postsPane, this.activity.statsPane, this.activity.reportsPane, this.activity.chatsPane };
        for (View pane : panes) {
            ViewGroup.LayoutParams params = pane.getLayoutParams();
            // Integer division: an area of 1001 px gives each of the four panes 250 px, and the
            // remainder is dropped.
            params.height = height / panes.length;
            pane.setLayoutParams(params);
        }
    }
}
