/*
 * Closes the new-channel screen by finishing its activity when the attached view is clicked.
 */
package com.app.ui.activities;

import android.view.View;

final class NewChannelCloseListener implements View.OnClickListener {
    final NewChannelActivity activity;

    NewChannelCloseListener(NewChannelActivity newChannelActivity) {
        this.activity = newChannelActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
