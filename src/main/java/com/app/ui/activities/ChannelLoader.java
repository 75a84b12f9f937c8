/*
 * Asynchronous loader whose load step fetches, from the activity's data store, the channel for the
 * activity's current channel URI.
 */
package com.app.ui.activities;

import com.app.observable.AsyncLoader;

final class ChannelLoader extends AsyncLoader {
   final ViewChannelActivity activity;

   ChannelLoader(ViewChannelActivity activity) {
      this.activity = activity;
   }

   @Override
   protected final Object load() {
      return this.activity.dataStore.getChannel(this.activity.getChannelUri());
   }
}
