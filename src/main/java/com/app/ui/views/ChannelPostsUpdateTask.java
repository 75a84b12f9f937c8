/*
 * Update task for ChannelPostsListController that chooses between showing the empty view and
 * reloading the post list, based on the featured posts source and the first post in it.
 */
package com.app.ui.views;

import android.view.View;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ChannelDetails2;
import com.calvilio.request.ContactMenuAction;
import com.app.util.TriState;

import java.util.List;

final class ChannelPostsUpdateTask extends com.app.observable.BackgroundTask {
    final ChannelPostsListController outer;

    ChannelPostsUpdateTask(ChannelPostsListController outer) {
        super((byte) 0);
        this.outer = outer;
    }

    // Shows the empty view until the first post and its channel are fully loaded.
    @Override
    public final void update() {
        if (this.outer.postSource.isPending()) {
            // 8 is View.GONE; the empty view is only made visible when it is currently gone, so
            // repeated updates leave it as is.
            if (this.outer.emptyView.getVisibility() == 8) {
                this.outer.emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }

        List<ContactMenuAction> postList = (List) this.outer.postSource.get();
        // Only the first post is checked: both it and its channel must have left MAYBE before the
        // empty view is hidden and the adapter reloaded.
        if (postList.size() > 0) {
            ContactMenuAction latestPost = (ContactMenuAction) postList.get(0);
            ChannelDetails channel = this.outer.dataStore.getChannel(latestPost.channelUri);
            ChannelDetails2 post = this.outer.dataStore.getPost(latestPost.getKey());
            if (post.exists == TriState.MAYBE || channel.triState == TriState.MAYBE) {
                if (this.outer.emptyView.getVisibility() == 8) {
                    this.outer.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            }
            if (this.outer.emptyView.getVisibility() != 8) {
                this.outer.emptyView.setVisibility(View.GONE);
            }
            this.outer.adapter.reload();
        } else if (this.outer.emptyView.getVisibility() == 8) {
            this.outer.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
