/*
 * Deferred share: once the channel data has left the MAYBE state, it sends the stored intent's
 * image as a repost to that channel and reports itself done.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.observable.BooleanCallback;
import com.app.util.ChannelUtils;
import com.app.util.TriState;

final class ShareIntentTask implements BooleanCallback {
   final ViewChannelActivity activity;
   final Intent intent;

   ShareIntentTask(ViewChannelActivity activity, Intent intent) {
      this.activity = activity;
      this.intent = intent;
   }

   @Override
   public final boolean call() {
      boolean done;
      // While the data is still MAYBE nothing is sent and false is returned.
      if(this.activity.dataListener.get().triState == TriState.MAYBE) {
         done = false;
      } else {
         ChannelUtils.sendImageRepost(this.intent, this.activity, this.activity.dataListener.get());
         done = true;
      }

      return done;
   }
}
