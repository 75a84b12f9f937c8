/*
 * Forwards a tap on the create button to createChannel, which checks the name itself, so this
 * listener does no checking.
 */
package com.app.ui.activities;

import android.view.View;

final class NewChannelCreateClickListener implements View.OnClickListener {
    final NewChannelActivity activity;

    NewChannelCreateClickListener(NewChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.createChannel();
    }
}
