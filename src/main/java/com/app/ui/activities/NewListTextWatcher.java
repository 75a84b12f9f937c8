/*
 * Keeps NewListActivity's positive header button enabled only while the title input holds at least
 * one character; only onTextChanged does any work.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class NewListTextWatcher implements TextWatcher
{
    private final NewListActivity activity;

    NewListTextWatcher(final NewListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(
            final CharSequence s,
            final int start,
            final int count,
            final int after)
    {
    }

    @Override
    public final void onTextChanged(
            final CharSequence s,
            final int start,
            final int before,
            final int count)
    {
        // Uses the field's whole length, not the change counts, so deleting the last character
        // gives a length of 0 and disables the button.
        this.activity.headerActionBar.setPositiveButtonEnabled(this.activity.titleInput.length() > 0);
    }

    @Override
    public final void afterTextChanged(final Editable s)
    {
    }
}
