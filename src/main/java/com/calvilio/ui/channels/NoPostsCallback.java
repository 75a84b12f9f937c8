/*
 * Shows or hides the no-posts view of ChannelPreviewPostsFragment from the error state of the
 * channel's posts result. Its fragment activates it on resume and deactivates it on pause.
 */
package com.calvilio.ui.channels;

import com.app.R;
import com.app.observable.BackgroundTask;

final class NoPostsCallback extends BackgroundTask {
    final ChannelPreviewPostsFragment owner;

    NoPostsCallback(ChannelPreviewPostsFragment fragment) {
        super((byte) 0);
        this.owner = fragment;
    }

    @Override
    protected final void run() {
        // 8 is View.GONE and 0 is View.VISIBLE. Only ChannelNotFound or GeneralFailure make the
        // view visible; other errors and no error keep it gone.
        int visibility = 8;
        if (owner.channelResult.hasError() && (owner.channelResult.getError().equals("ChannelNotFound") || owner.channelResult.getError().equals("GeneralFailure"))) {
            visibility = 0;
        }
        owner.rootView.findViewById(R.id.no_posts_view).setVisibility(visibility);
    }
}
