package com.app.ui.activities;

import android.app.Activity;

import com.app.util.BackgroundTask;
import com.app.util.ChannelUtils;

/**
 * Runs after the subscribe request of the preview: closes the preview and opens the channel in
 * the screen that fits it once the channel has answered.
 */
final class JoinChannelTask extends BackgroundTask<Object, Void, Activity> {
    final PreviewChannelActivity activity;
    final String channelUri;

    JoinChannelTask(PreviewChannelActivity activity, String channelUri) {
        this.activity = activity;
        this.channelUri = channelUri;
    }

    /**
     * params: the request's cookie, then the activity that asked to join.
     */
    @Override
    protected final Activity doInBackground(Object... params) {
        return (Activity) params[1];
    }

    @Override
    protected final void onPostExecute(Activity caller) {
        ChannelUtils.openChannel(caller, this.channelUri);
        this.activity.finish();
    }
}
