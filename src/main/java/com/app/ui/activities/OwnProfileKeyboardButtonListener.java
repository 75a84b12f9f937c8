/*
 * Toggles emoticon mode in OwnProfileActivity on each keyboard button tap. The static
 * emoticonPickerVisible flag picks the new mode: when it is true, setEmoticonMode gets false, and
 * when it is false, it gets true.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class OwnProfileKeyboardButtonListener implements View.OnClickListener
{
    private final OwnProfileActivity activity;

    OwnProfileKeyboardButtonListener(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v)
    {
        AppLogger.logGestureEvent("mKeyboardButton Clicked", OwnProfileActivity.class);

        // Toggle emoticon picker
        if (OwnProfileActivity.emoticonPickerVisible)
        {
            OwnProfileActivity.setEmoticonMode(this.activity, false);
        }
        else
        {
            OwnProfileActivity.setEmoticonMode(this.activity, true);
        }
    }
}
