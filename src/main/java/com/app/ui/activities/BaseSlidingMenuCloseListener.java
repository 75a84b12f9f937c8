/*
 * Registered by BaseSlidingMenuActivity through setOnCloseListener; its callback calls the
 * activity's onMenuOpened hook and does nothing else.
 */
package com.app.ui.activities;

final class BaseSlidingMenuCloseListener
    implements com.slidingmenu.lib.h
{

    final BaseSlidingMenuActivity activity;

    BaseSlidingMenuCloseListener(BaseSlidingMenuActivity basesldingmenuactivity)
    {
        activity = basesldingmenuactivity;
    }

    @Override
    public final void a()
    {
        activity.onMenuOpened();
    }
}
