/*
 * Turns image events of type 7 into a showLoaded() call on the view.
 */
package com.briroto.android.ui;

import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GEventListener;

/**
 * Updates an avatar view when its image reports a change.
 */
class AvatarViewListener implements GEventListener
{
    AvatarViewListener(GLYAvatarView view)
    {
        _view = view;
    }

    public void eventsOccurred(GBriroto briroto, int listener, int events, Object param)
    {
        if (7 == listener)
        {
            // post() runs the task on the view's UI thread, where showLoaded() may change the
            // drawable.
            _view.post(new AvatarShowTask(_view));
        }
    }

    private final GLYAvatarView _view;
}
