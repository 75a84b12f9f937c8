/*
 * Work item run for a click on a channel post row. It looks up the post's channel uri through the
 * adapter, then either joins that channel or opens its preview, depending on which view was
 * clicked.
 */
package com.app.ui.views;

import android.view.View;
import android.widget.ImageView;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.ContactMenuAction;
import com.app.observable.BooleanCallback;
import com.app.util.ChannelJoinUtil;
import com.app.util.ChannelUtils;
import com.app.util.TriState;

final class ChannelPostClickAction implements BooleanCallback {
    final ChannelPostClickListener listener;
    final int position;
    final View view;

    ChannelPostClickAction(ChannelPostClickListener listener, int position, View view) {
        this.listener = listener;
        this.position = position;
        this.view = view;
    }

    // Returns false while the channel is still loading so the action is retried.
    @Override
    public final boolean onItemAction() {
        // The adapter index is the list position minus one, so a click at list position 1 reads
        // adapter item 0.
        String channelUri = ((ContactMenuAction) this.listener.pane.adapter.getItem(this.position - 1)).channelUri;
        // Only the join button carries this id; every other wired view, such as the row, title or
        // counters, falls to the preview branch.
        if (this.view.getId() == R.id.join_channel) {
            AppLogger.logGestureEvent("JoinChannel Clicked", ChannelPostsListController.class);
            ChannelDetails contact = this.listener.pane.dataStore.getChannel(channelUri);
            if (contact.triState == TriState.MAYBE) {
                return false;
            }
            ChannelJoinUtil.joinChannel(contact, this.listener.pane.activity, (ImageView) this.view);
        } else {
            AppLogger.logGestureEvent("PreviewChannel Clicked", ChannelPostsListController.class);
            ChannelUtils.openChannel(this.listener.pane.context, channelUri);
        }
        return true;
    }
}
