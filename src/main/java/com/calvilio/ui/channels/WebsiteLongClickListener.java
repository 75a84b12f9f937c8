/*
 * On a long press of the website entry, fills the shared slide menu with the website options,
 * hides the keyboard and opens the menu.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.util.ActivityUtils;

final class WebsiteLongClickListener implements View.OnLongClickListener {
    final ChannelDetailsFragment owner;

    WebsiteLongClickListener(ChannelDetailsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        SlideMenuFragment contextMenu = owner.activity.getSlideMenu();
        owner.showWebsiteMenu(contextMenu);
        ActivityUtils.hideKeyboard(owner.activity);
        owner.activity.showSlideMenu();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
