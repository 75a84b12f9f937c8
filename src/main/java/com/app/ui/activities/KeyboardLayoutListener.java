/*
 * Layout change listener for ProfileActivity that judges from the view's new height whether the
 * soft keyboard is up, hiding the footer bar and emoticon picker while it is and showing the
 * footer again otherwise.
 */
package com.app.ui.activities;

import android.graphics.Point;
import android.view.View;

final class KeyboardLayoutListener implements View.OnLayoutChangeListener {
    final ProfileActivity activity;

    KeyboardLayoutListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8) {
        // Nothing happens until footerActionBar exists.
        if (activity.footerActionBar != null) {
            Point localPoint = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(localPoint);
            // A view shorter than 80% of the display height means the soft keyboard is up.
            boolean bool;
            // paramInt4 minus paramInt2 is the new bottom minus the new top; on a 1920-pixel-high
            // display the limit is 1536, so a 1100-pixel view counts as keyboard up.
            if (paramInt4 - paramInt2 < 0.8D * localPoint.y) {
                bool = true;
            } else {
                bool = false;
            }
            if (bool) {
                ProfileActivity.setFooterHidden(activity, true);
                activity.hideEmoticonPicker();
                return;
            }
            ProfileActivity.setFooterHidden(activity, false);
            return;
        }
    }
}
