package com.app.ui.activities;

import android.view.View;

/**
 * The footer is hidden while the root is shrunk by the soft keyboard or the emoticon picker, and
 * shown again once it grows back.
 */
final class OwnProfileLayoutListener implements View.OnLayoutChangeListener
{
    private final OwnProfileActivity activity;

    OwnProfileLayoutListener(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onLayoutChange(final View v, final int left, final int top, final int right, final int bottom,
            final int oldLeft, final int oldTop, final int oldRight, final int oldBottom)
    {
        if (oldBottom == 0 || bottom == oldBottom)
        {
            return;
        }
        OwnProfileActivity.setFooterHidden(this.activity, bottom < oldBottom || OwnProfileActivity.emoticonPickerVisible);
    }
}
