/*
 * Callbacks for the result of posting a comment: an error shows a toast built from the given
 * string resource, and success redraws the comment list.
 */
package com.app.ui.activities;

import com.app.ui.callback.PostCommentCallback;
import com.app.util.ActivityUtils;

final class PostCallbacks extends PostCommentCallback {
   final ViewChannelPostActivity activity;

   PostCallbacks(ViewChannelPostActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onError(int messageResId) {
      this.activity.getBaseContext();
      String message = this.activity.getString(messageResId);
      ActivityUtils.showToast(this.activity, message, 0);
   }

   @Override
   public final void onSuccess() {
      this.activity.commentListView.invalidate();
      // The adapter may not exist yet; in that case only the list view is invalidated.
      if(this.activity.commentAdapter != null) {
         this.activity.commentAdapter.notifyDataSetChanged();
      }

   }
}
