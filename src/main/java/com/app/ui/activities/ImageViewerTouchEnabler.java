/*
 * Implements k by turning touch interception on the given sliding menu back on each time a() runs;
 * ImageViewerTouchDisabler turns it off.
 */
package com.app.ui.activities;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.k;

final class ImageViewerTouchEnabler implements k {
    final ImageViewerActivity activity;
    final SlidingMenu menu;

    ImageViewerTouchEnabler(ImageViewerActivity activity, SlidingMenu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void a() {
        menu.setTouchInterceptEnabled(true);
    }
}
