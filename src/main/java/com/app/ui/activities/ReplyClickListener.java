/*
 * Reply click handler that opens an empty reply only when the channel allows comments and the
 * activity is not in preview mode.
 */
package com.app.ui.activities;

import android.view.View;

final class ReplyClickListener implements View.OnClickListener {
   final ViewChannelPostActivity activity;

   ReplyClickListener(ViewChannelPostActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      if(!this.activity.channel.commentsEnabled || this.activity.previewMode) {
         // In preview mode the join-channel toast is shown instead; when comments are just
         // disabled, the click is ignored.
         if(this.activity.previewMode) {
            ViewChannelPostActivity.showJoinChannelToast(this.activity);
         }
      } else {
         this.activity.openReply("");
      }

   }
}
