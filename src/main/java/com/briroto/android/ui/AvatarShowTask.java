package com.briroto.android.ui;

/**
 * Shows a loaded avatar on the view's thread.
 */
class AvatarShowTask implements Runnable
{
    AvatarShowTask(GLYAvatarView view)
    {
        _view = view;
    }

    public void run()
    {
        _view.showLoaded();
    }

    private final GLYAvatarView _view;
}
