/*
 * Background task run when the hype button is tapped: it finds the post by id among the adapter's
 * posts and sends a request setting its hyped flag to the opposite of the current value.
 */
package com.calvilio.ui.channelpost;

import com.app.observable.BooleanCallback;
import com.app.request.ChannelDataService;
import com.calvilio.request.ChannelPost;
import com.calvilio.request.InvitationsLoader;
import com.app.util.TriState;

final class HypeTask implements BooleanCallback {
  final PostCommentHypeClickListener postClickListener;

  final String postId;

  HypeTask(PostCommentHypeClickListener postClickListener, String postId) {
    this.postClickListener = postClickListener;
    this.postId = postId;
  }

  @Override
  public final boolean hype() {
    final ChannelPost post = (ChannelPost) postClickListener.adapter.posts.getElementByKey(postId);
    // A post whose state is still MAYBE is skipped and the task reports false.
    if (post.state == TriState.MAYBE) {
      return false;
    }

    ((ChannelDataService) postClickListener.adapter.alaskaService).deleteRequest(InvitationsLoader.createChannelMarkPostAsHyped(postClickListener.adapter.channel.uri,
                                                                           !post.hyped, postId));
    return true;
  }
}
