/*
 * Callback that creates and then refreshes the post list adapter for a ViewChannelActivity once
 * the channel data has left the MAYBE state; the boolean result tells the caller whether that work
 * was done.
 */
package com.app.ui.activities;

import com.app.observable.BooleanCallback;
import com.calvilio.ui.channelpost.ChannelPostAdapter;
import com.app.util.TriState;

final class ChannelAdapterSetup implements BooleanCallback {
   final ViewChannelActivity activity;

   ChannelAdapterSetup(ViewChannelActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean call() {
      boolean done;
      // While the data is still MAYBE the list is left untouched and false is returned.
      if(this.activity.dataListener.get().triState == TriState.MAYBE) {
         done = false;
      } else {
         // The adapter and its long-click listener are set up only on the first successful call;
         // every later call just refreshes it.
         if(this.activity.postAdapter == null) {
            this.activity.postAdapter = new ChannelPostAdapter(this.activity.channelLoader, this.activity.dataListener.get(), this.activity);
            this.activity.postList.setAdapter(this.activity.postAdapter);
            this.activity.postList.setOnItemLongClickListener(this.activity.postAdapter.longClickListener);
         }

         this.activity.postAdapter.notifyDataSetChanged();
         done = true;
      }

      return done;
   }
}
