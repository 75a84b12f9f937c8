package com.app.ui.activities;

import android.app.Activity;

/**
 * Plain screen with the main and secondary slide menus of BaseSlidingMenuActivity.
 */
public abstract class BaseActivity extends BaseSlidingMenuActivity
{

    public BaseActivity()
    {
        super();
    }

    public BaseActivity(Class<? extends Activity> fallbackActivity)
    {
        super(fallbackActivity);
    }
}
