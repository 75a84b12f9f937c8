/*
 * Handles taps on a post row or on its title and body. In preview mode it only shows a
 * join-channel toast. Otherwise it opens the post and sends a request clearing the channel's post
 * notifications, narrowed to the post id when one is set.
 */
package com.calvilio.ui.channelpost;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChannelClearNotificationsRequest;
import com.app.request.ChannelDataService;
import com.calvilio.request.InvitationsLoader;
import com.app.util.ActivityUtils;
import com.app.util.ChannelUtils;
import com.app.util.StringUtils;

final class PostItemClickListener implements View.OnClickListener {
  final ChannelPostAdapter adapter;

  PostItemClickListener(ChannelPostAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onClick(final View view) {

    AppLogger.logGestureEvent("mViewItemClickListener", ChannelPostAdapter.class);

    View v = view;

    if (adapter.previewMode) {
      ActivityUtils.cancelToast();
      final Toast toast = new Toast(adapter.activity);
      ActivityUtils.showToast(adapter.activity, adapter.activity.getString(R.string.join_channel_toast_string),
                           toast.getGravity(), toast.getXOffset(),
                           toast.getYOffset()
                           + adapter.activity.getResources()
                               .getDimensionPixelOffset(R.dimen.view_custom_toast_root_margin_bottom), 0);
    }
    else {
      // A tapped title or body is replaced by its parent, which must carry the PostViewHolder tag;
      // a tapped row is used as it is.
      if (v instanceof TextView) {
        v = (View) v.getParent();
      }
      final PostViewHolder h = (PostViewHolder) v.getTag();
      final String postId = h.postId;
      // The post is opened before the clear request is sent; false here, unlike the comment
      // button's true, marks a plain open.
      ChannelUtils.viewPost(adapter.activity, postId, adapter.channel.uri, false);
      final ChannelClearNotificationsRequest request = InvitationsLoader.createChannelClearNotifications(adapter.channel.uri, "Post");
      if (!StringUtils.isBlank(postId)) {
        request.withPostId(postId);
      }
      ((ChannelDataService) Alaska.getUserProfileManager()).deleteRequest(request);
    }
  }
}
