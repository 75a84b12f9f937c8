/*
 * Click handler that ChannelPostCommentAdapter sets on reply rows. A tap is logged as a gesture
 * event and hides the soft keyboard in the post activity. It does not touch the adapter's
 * selection or reply-button state.
 */
package com.calvilio.ui.channelpost;

import android.view.View;

import com.app.AppLogger;
import com.app.ui.activities.ViewChannelPostActivity;
import com.app.util.ActivityUtils;

final class HideKeyboardClickListener implements View.OnClickListener {
    final ChannelPostCommentAdapter adapter;
    final ViewChannelPostActivity activity;

    HideKeyboardClickListener(ChannelPostCommentAdapter adapter, ViewChannelPostActivity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("hideKeyboardListener Clicked", ChannelPostCommentAdapter.class);

        ActivityUtils.hideKeyboard(this.activity);
    }
}
