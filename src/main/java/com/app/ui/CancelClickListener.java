/*
 * Logs each cancel click, then fires the layout's actionListener, so that listener must be set
 * before the first click.
 */
package com.app.ui;

import android.view.View;

import com.app.AppLogger;

final class CancelClickListener implements View.OnClickListener {
    final CustomActionModeLayout layout;

    CancelClickListener(CustomActionModeLayout layout)
    {
        super();
        this.layout = layout;
    }

    @Override
    public final void onClick(View view)
    {
        AppLogger.logGestureEvent("Cancel Clicked",CustomActionModeLayout.class);
        layout.actionListener.onTriggered();
    }
}
