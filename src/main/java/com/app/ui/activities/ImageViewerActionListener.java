/*
 * Selection callbacks for the image viewer: onHide opens the menu and onShow finishes the
 * activity. Selecting position 0 shares the current image, and any other position does nothing.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class ImageViewerActionListener extends SelectionCallbacks {
    final ImageViewerActivity activity;

    ImageViewerActionListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHide() {
        activity.showMenu();
    }

    @Override
    public void onShow() {
        activity.finish();
    }

    @Override
    public void onSelected(int position) {
        switch (position) {
        case 0:
            activity.shareCurrentImage();
            break;
        }
    }
}
