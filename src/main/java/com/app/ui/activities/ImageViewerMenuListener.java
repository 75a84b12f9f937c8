/*
 * Sliding-menu item handler that maps positions 0, 1 and 2 to saving the image, setting it as, and
 * sharing it. Each case closes the menu before the action, while any other position does nothing
 * and leaves the menu open.
 */
package com.app.ui.activities;

import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class ImageViewerMenuListener implements OnSlideMenuItemClickListener {
    final ImageViewerActivity activity;

    ImageViewerMenuListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(SlidingMenuItem item, int position) {
        switch (position) {
            case 0:
                activity.closeSlidingMenu();
                activity.saveImage();
                return;
            case 1:
                activity.closeSlidingMenu();
                activity.setImageAs();
                return;
            case 2:
                activity.closeSlidingMenu();
                activity.shareCurrentImage();
                return;
        }
    }
}
