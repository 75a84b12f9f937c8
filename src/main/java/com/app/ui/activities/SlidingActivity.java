package com.app.ui.activities;

import android.app.Activity;

/**
 * Screen with slide menus and no group or channel of its own.
 */
public abstract class SlidingActivity extends BaseSlidingMenuActivity
{

    public SlidingActivity()
    {
        super();
    }

    public SlidingActivity(Class<? extends Activity> fallbackActivity)
    {
        super(fallbackActivity);
    }
}
