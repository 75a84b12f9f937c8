package com.app.ui.activities;

/**
 * Shows the emoticon picker once the keyboard has had time to close.
 */
final class ShowEmoticonPickerRunnable implements Runnable
{
    private final OwnProfileActivity activity;

    ShowEmoticonPickerRunnable(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        OwnProfileActivity.showEmoticonPicker(this.activity);
    }
}
