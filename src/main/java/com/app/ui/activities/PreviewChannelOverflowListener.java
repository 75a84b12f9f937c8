/*
 * Handles clicks in the preview's overflow menu. It passes the tapped item's own index, not its
 * list position, to the same menu handling the footer uses.
 */
package com.app.ui.activities;

import com.app.ui.slidingmenu.SlidingMenuItem;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;

final class PreviewChannelOverflowListener implements OnSlideMenuItemClickListener {
    final PreviewChannelActivity activity;

    PreviewChannelOverflowListener(PreviewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(SlidingMenuItem item, int position) {
        PreviewChannelActivity.handleMenuItem(this.activity, item.index);
    }
}
