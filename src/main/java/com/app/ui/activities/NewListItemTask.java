/*
 * A BackgroundTask whose onExecute step asks NewListItemActivity to populate its spinners; it
 * holds no state besides the activity.
 */
package com.app.ui.activities;

import com.app.observable.BackgroundTask;

final class NewListItemTask extends BackgroundTask
{
    private final NewListItemActivity activity;

    NewListItemTask(final NewListItemActivity activity)
    {
        super((byte) 0);
        this.activity = activity;
    }

    @Override
    protected final void onExecute()
    {
        this.activity.populateSpinners();
    }
}
