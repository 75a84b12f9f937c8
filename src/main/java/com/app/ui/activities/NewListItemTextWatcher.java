/*
 * Re-evaluates the positive header button of NewListItemActivity on every text change by calling
 * the static updatePositiveButton. The before and after callbacks are left empty.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class NewListItemTextWatcher implements TextWatcher
{
    private final NewListItemActivity activity;

    NewListItemTextWatcher(final NewListItemActivity activity)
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
        // Runs on every insertion or deletion, so the button state follows the text as it is
        // edited.
        NewListItemActivity.updatePositiveButton(this.activity);
    }

    @Override
    public final void afterTextChanged(final Editable s)
    {
    }
}
