/*
 * On a long press of the email entry, fills the shared slide menu with the email options, hides
 * the keyboard and opens the menu.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.util.ActivityUtils;

final class EmailLongClickListener implements View.OnLongClickListener {
    final ChannelDetailsFragment owner;

    EmailLongClickListener(ChannelDetailsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        SlideMenuFragment contextMenu = owner.activity.getSlideMenu();
        owner.showEmailMenu(contextMenu);
        ActivityUtils.hideKeyboard(owner.activity);
        owner.activity.showSlideMenu();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
