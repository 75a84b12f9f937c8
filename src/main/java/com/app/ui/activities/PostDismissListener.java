/*
 * When its dialog is dismissed, puts focus back on the post's message input and shows the soft
 * keyboard for the activity again.
 */
package com.app.ui.activities;

import android.content.DialogInterface;

import com.app.util.ActivityUtils;

final class PostDismissListener implements DialogInterface.OnDismissListener {
   final ViewChannelPostActivity activity;

   PostDismissListener(ViewChannelPostActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      this.activity.messageInput.requestFocus();
      ActivityUtils.showKeyboard(this.activity);
   }
}
