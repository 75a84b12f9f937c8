/*
 * Handles the outcome of the owned-channel removal started by CreateAndSendClickListener. On
 * success it may move to MainActivity; on error it shows a toast built from the given string
 * resource.
 */
package com.app.util;

import android.content.Intent;
import android.widget.Toast;

import com.app.ui.activities.MainActivity;
import com.app.ui.callback.ChannelActionCallback;

class NavigateCallback extends ChannelActionCallback {
    final CreateAndSendClickListener listener;

    NavigateCallback(CreateAndSendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRemoved() {
        if (listener.finishAfter) {
            // navigate to Main Activity
            Intent menuIntent = new Intent(listener.activity, MainActivity.class);
            listener.activity.startActivity(menuIntent);
            // MainActivity is started either way, but the current activity is finished only when
            // it is not itself a MainActivity.
            if (!(listener.activity instanceof MainActivity)) {
                listener.activity.finish();
            }
        }

    }

    @Override
    public void onError(int messageId) {
        ActivityUtils.showToast(listener.activity, listener.activity.getString(messageId), Toast.LENGTH_SHORT);
    }
}
