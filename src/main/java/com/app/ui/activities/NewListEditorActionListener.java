/*
 * Lets the keyboard's Done action on the new-list field create the list through
 * NewListActivity.createList, just as the confirm button does.
 */
package com.app.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class NewListEditorActionListener implements TextView.OnEditorActionListener
{
    private final NewListActivity activity;

    NewListEditorActionListener(final NewListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(
            final TextView v,
            final int actionId,
            final KeyEvent event)
    {
        // Only Done is consumed; returning false for any other action lets the platform apply its
        // default handling.
        boolean result = false;

        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            NewListActivity.createList(this.activity);

            result = true;
        }

        return result;
    }
}
