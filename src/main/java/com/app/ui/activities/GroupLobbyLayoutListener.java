/*
 * One-shot layout listener that requests the picture for key once the picture area has been laid
 * out.
 */
package com.app.ui.activities;

import android.view.ViewTreeObserver;

final class GroupLobbyLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GroupLobbyActivity activity;
    final String key;

    GroupLobbyLayoutListener(GroupLobbyActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onGlobalLayout() {
        // The listener removes itself first, so the load runs only once, after the first layout
        // pass.
        activity.pictureArea.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        GroupLobbyActivity.requestPictureLoad(activity, key);
    }
}
