/*
 * Opens a shared channel post when its row is tapped: it does nothing until the holder has bound
 * post data, otherwise it passes the holder's post id, channel URI and the post JSON as text to
 * ChannelUtils.startViewPost, not as a public view and with the open flag set.
 */
package com.calvilio.ui.messages;

import android.view.View;

import com.app.util.ChannelUtils;

final class ChannelPostClickListener implements View.OnClickListener
{
   final ChannelPostViewHolder owner;

   ChannelPostClickListener(ChannelPostViewHolder mv)
   {
      super();
      this.owner = mv;
   }

   @Override
   public final void onClick(View v)
   {
      boolean isPublicView = false;
      boolean open = true;
      if (this.owner.postData == null)
      {
         return;
      }
      String postJson = this.owner.postData.toString();
      ChannelUtils.startViewPost(this.owner.context, this.owner.postId, this.owner.channelUri, isPublicView, open, postJson);
   }
}
