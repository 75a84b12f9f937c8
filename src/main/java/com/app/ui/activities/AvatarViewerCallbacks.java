/*
 * Routes selection-sheet events to the avatar viewer. Showing the sheet finishes the activity and
 * hiding it closes the overlay. Only choice 0 acts, by opening the profile icon source; every
 * other choice is ignored.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class AvatarViewerCallbacks extends SelectionCallbacks {
    final AvatarViewerActivity activity;

    AvatarViewerCallbacks(AvatarViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShow() {
        this.activity.finish();
    }

    @Override
    public final void onHide() {
        this.activity.closeOverlay();
    }

    @Override
    public final void onSelected(int i) {
        switch (i) {
            case 0:
                this.activity.openProfileIconSource();
                return;
            default:
                return;
        }
    }
}
