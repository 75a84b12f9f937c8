package com.app.ui.activities;

/**
 * Lays the screen out again after the emoticon picker was hidden.
 */
final class HideEmoticonPickerRunnable implements Runnable
{
    private final OwnProfileActivity activity;

    HideEmoticonPickerRunnable(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        this.activity.ownProfileRoot.requestLayout();
    }
}
