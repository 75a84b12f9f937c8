/*
 * On click, logs the gesture, hides the keyboard and, if the fragment has a listener set through
 * setListener, asks it to refresh.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.app.util.ActivityUtils;

final class ProfileSaveClickListener implements View.OnClickListener {

    final OwnProfileFragment owner;

    ProfileSaveClickListener(OwnProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("mOnClickListener onClick", (Class<?>) OwnProfileFragment.class);
        ActivityUtils.hideKeyboard(owner.getActivity(), true);
        if (owner.listener != null) {
            owner.listener.onRefresh();
        }
    }

}
