/*
 * Click handler that makes every click on its button submit the post through
 * ViewChannelPostActivity.submitPost.
 */
package com.app.ui.activities;

import android.view.View;

final class PostButtonClickListener implements View.OnClickListener {
   final ViewChannelPostActivity activity;

   PostButtonClickListener(ViewChannelPostActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.submitPost();
   }
}
