/*
 * On a long press of the phone entry, fills the shared slide menu with the phone options, hides
 * the keyboard and opens the menu.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.util.ActivityUtils;

final class PhoneLongClickListener implements View.OnLongClickListener {
    final ChannelDetailsFragment owner;

    PhoneLongClickListener(ChannelDetailsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        SlideMenuFragment contextMenu = owner.activity.getSlideMenu();
        owner.showPhoneMenu(contextMenu);
        ActivityUtils.hideKeyboard(owner.activity);
        owner.activity.showSlideMenu();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
