/*
 * On the keyboard's Done action for an OwnProfileActivity field, drops focus from the given
 * EditText and hides the soft keyboard.
 */
package com.app.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.app.util.ActivityUtils;

final class OwnProfileEditorActionListener implements TextView.OnEditorActionListener
{
    private final OwnProfileActivity activity;
    private final EditText text;

    OwnProfileEditorActionListener(final OwnProfileActivity activity, final EditText text)
    {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final boolean onEditorAction(final TextView v, final int actionId,
            final KeyEvent event)
    {
        // Other actions return false so the platform handles them.
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            // Clearing focus also fires any focus-change listener on the field before the keyboard
            // is hidden.
            this.text.clearFocus();

            ActivityUtils.hideKeyboard(this.activity);

            handled = true;
        }

        return handled;
    }
}
