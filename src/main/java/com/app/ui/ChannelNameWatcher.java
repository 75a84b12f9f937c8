/*
 * Keeps the channel name row laid out for the verified or the unverified case whenever the name
 * text changes. The rtlSpacer's visibility records which arrangement is current, so views are
 * moved only when the decision flips.
 */
package com.app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.app.R;
import com.app.util.ActivityUtils;

final class ChannelNameWatcher implements TextWatcher {
    final ChannelActionBar owner;

    ChannelNameWatcher(ChannelActionBar actionBar) {
        super();
        owner = actionBar;
    }

    public final void onTextChanged(CharSequence text, int i, int j, int k) {
    }

    public final void beforeTextChanged(CharSequence text, int i, int j, int k) {
    }

    public final void afterTextChanged(Editable editable) {
        // A visible spacer means the verified arrangement, with the icon before the name and both
        // right-aligned, is already in place.
        final boolean isRTL = owner.rtlSpacer.getVisibility() == View.VISIBLE;
        boolean shouldVerify = false;
        if (editable != null && editable.length() > 0) {
            final String name = editable.toString();
            shouldVerify = ActivityUtils.isValidChannelName(name);
        } else {
            // An empty or null name falls back to the default-name check instead of validating the
            // text.
            shouldVerify = ActivityUtils.isDefaultChannelName();
        }

        if (shouldVerify != isRTL) {
            final LinearLayout container = (LinearLayout) owner.actionBar.getCustomView().findViewById(R.id.channel_name_verify);
            // Both views are removed before being added back, since a view that still has a parent
            // cannot be added again; adding them back in a new order is what swaps their
            // positions.
            container.removeView(owner.nameView);
            container.removeView(owner.verifiedIcon);
            final LinearLayout.LayoutParams verifiedParams = (LinearLayout.LayoutParams) owner.verifiedIcon.getLayoutParams();
            final LinearLayout.LayoutParams nameParams = (LinearLayout.LayoutParams) owner.nameView.getLayoutParams();

            if (shouldVerify) {
                owner.rtlSpacer.setVisibility(View.VISIBLE);;
                container.addView(owner.verifiedIcon);
                container.addView(owner.nameView);
                verifiedParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                nameParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                // In the verified arrangement, both the status and the name get right padding
                // equal to the busy-icon size; the other branch resets that padding to zero.
                int padding = (int) owner.context.getResources().getDimension(R.dimen.contacts_busy_icon_size);
                owner.statusView.setPadding(0, 0, padding, 0);
                owner.nameView.setPadding(0, 0, padding, 0);
            } else {
                owner.rtlSpacer.setVisibility(View.GONE);;
                container.addView(owner.nameView);
                container.addView(owner.verifiedIcon);
                verifiedParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                nameParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                owner.statusView.setPadding(0, 0, 0, 0);
                owner.nameView.setPadding(0, 0, 0, 0);
            }

            container.requestLayout();
        }
    }
}
