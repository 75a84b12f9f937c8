package com.app.ui.activities;

import android.app.Activity;

/**
 * Screen tied to one channel, with the channel's slide menu from BaseChannelActivity.
 */
public abstract class SlideMenuActivity extends BaseChannelActivity {

    public SlideMenuActivity() {
        super();
    }

    public SlideMenuActivity(final Class<? extends Activity> clazz) {
        super(clazz);
    }
}
