package com.app.ui.activities;

import android.app.Activity;

import com.app.Alaska;
import com.app.observable.BackgroundTask2;
import com.app.observable.BooleanCallback;
import com.app.util.BackgroundTask;
import com.app.util.ChannelUtils;

/**
 * Runs after the subscribe request of the preview: once the core has taken the subscription, closes
 * the preview and opens the channel in the screen that fits it.
 */
final class JoinChannelTask extends BackgroundTask<Object, Void, Activity> implements BooleanCallback {
    final PreviewChannelActivity activity;
    final String channelUri;
    private Activity caller;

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
        this.caller = caller;
        BackgroundTask2.execute(this);
    }

    /** Runs again as the channel changes, until it is subscribed. */
    @Override
    public final boolean call() {
        if (!Alaska.getModel().getChannel(this.channelUri).isSubscriber) {
            return false;
        }
        ChannelUtils.openChannel(this.caller, this.channelUri);
        this.activity.finish();
        return true;
    }
}
