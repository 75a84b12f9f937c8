/*
 * Runnable that moves focus to the post's message input and then shows the soft keyboard for the
 * activity.
 */
package com.app.ui.activities;

import com.app.util.ActivityUtils;

final class FocusRunnable implements Runnable {
   final ViewChannelPostActivity activity;

   FocusRunnable(ViewChannelPostActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      this.activity.messageInput.requestFocus();
      ActivityUtils.showKeyboard(this.activity);
   }
}
