/*
 * Subscription callback for a single channel URI that ignores success. On error, it shows a short
 * toast with the string resource whose id it receives, using the application context.
 */
package com.app.ui.activities;

import android.widget.Toast;

import com.app.ui.callback.ChannelSubscribeCallback;

final class InviteErrorHandler extends ChannelSubscribeCallback {

   final SocialInviteTask task;

   InviteErrorHandler(SocialInviteTask task1, String channelUri) {
      super(channelUri);
      task = task1;
   }

   @Override
   public final void onSuccess() {
   }

   @Override
   public final void onError(int errorMessage) {
      Toast.makeText(task.listener.activity.getApplicationContext(),
         task.listener.activity.getString(errorMessage), 0).show();
   }
}
