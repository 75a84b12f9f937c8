/*
 * Receives the own profile footer events: onShow saves and closes, and selecting item 0 opens the
 * barcode screen.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.ui.SelectionCallbacks;

/**
 * Footer of the own profile: back saves and closes, action 0 shows the own barcode.
 */
final class OwnProfileFooterListener extends SelectionCallbacks
{
    private final OwnProfileActivity activity;

    OwnProfileFooterListener(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onShow()
    {
        // Goes through the same saveAndClose as the profile's save button.
        this.activity.saveAndClose();
    }

    @Override
    public final void onSelected(final int item)
    {
        // Items other than 0 do nothing.
        if (item == 0)
        {
            final Intent intent = new Intent(this.activity, ShowBarCodeActivity.class);
            // The own user's uri is read at tap time and passed as "user_uri" for the barcode
            // screen.
            intent.putExtra("user_uri", this.activity.profileStore.getSelfContact().uri);
            this.activity.startActivity(intent);
        }
    }
}
