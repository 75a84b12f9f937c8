package com.app.ui.activities;

import android.app.Activity;
import android.content.Intent;

import com.app.AppLogger;
import com.app.ui.SelectionCallbacks;

/**
 * Reply (1) and modify (2) both go back to the conversation, which opens its location share
 * panel for the result (request code 9).
 */
final class BrirotoFooterListener extends SelectionCallbacks
{
    final BrirotoViewerActivity activity;

    BrirotoFooterListener(BrirotoViewerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSelected(int action)
    {
        AppLogger.logGestureEvent("footer action " + action, BrirotoViewerActivity.class);
        if (action == 1 || action == 2)
        {
            Intent result = new Intent();
            result.putExtra("OPEN_QUICK_SHARE_COMPONENT", true);
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }
    }
}
