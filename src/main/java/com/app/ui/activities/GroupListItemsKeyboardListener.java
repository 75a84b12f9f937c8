/*
 * Watches a layout view on the items screen and hides the footer bar while that view is shorter
 * than 80% of its root view.
 */
package com.app.ui.activities;

import android.view.View;
import android.view.ViewTreeObserver;

final class GroupListItemsKeyboardListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GroupListItemsActivity activity;
    final View layoutView;

    GroupListItemsKeyboardListener(GroupListItemsActivity activity1, View view)
    {
        super();
        activity = activity1;
        layoutView = view;
    }

    // Hides the footer while the soft keyboard takes up part of the screen.
    @Override
    public void onGlobalLayout()
    {
        // With a 2000-pixel root, a 1500-pixel layout is below 1600, so the footer hides; at 1700
        // it shows again. The check repeats on every global layout pass.
        if (layoutView.getHeight() < layoutView.getRootView().getHeight() * 0.8)
        {
            activity.footerBar.setVisibility(View.GONE);
        } else
        {
            activity.footerBar.setVisibility(View.VISIBLE);
        }
    }
}
