/*
 * Implements i by turning off touch interception on the given sliding menu each time a() runs;
 * ImageViewerTouchEnabler turns it back on.
 */
package com.app.ui.activities;

import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.i;

final class ImageViewerTouchDisabler implements i {
    final ImageViewerActivity activity;
    final SlidingMenu menu;

    ImageViewerTouchDisabler(ImageViewerActivity activity, SlidingMenu menu) {
        this.activity = activity;
        this.menu = menu;
    }

    @Override
    public void a() {
        menu.setTouchInterceptEnabled(false);
    }
}
