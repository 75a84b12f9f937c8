/*
 * Hides the soft keyboard through ActivityUtils whenever a touch reaches the view this is attached
 * to.
 */
package com.app.ui.activities;

import android.view.MotionEvent;
import android.view.View;

import com.app.util.ActivityUtils;

final class NewListItemTouchListener implements View.OnTouchListener
{
    private final NewListItemActivity activity;

    NewListItemTouchListener(final NewListItemActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event)
    {
        ActivityUtils.setKeyboardHidden(this.activity, true);

        // Returns false so the touch is not consumed and the view still handles it.
        return false;
    }
}
