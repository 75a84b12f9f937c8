/*
 * Runnable that hides the soft keyboard for the add-channel-post activity and then makes its
 * emoticon picker visible. It holds only that activity reference.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.util.ActivityUtils;

final class AddChannelPostRunnable implements Runnable {
   final AddChannelPostActivity addchannelpostactivity;

   AddChannelPostRunnable(AddChannelPostActivity addchannelpostactivity1) {
      addchannelpostactivity = addchannelpostactivity1;
   }

   @Override
   public final void run() {
      ActivityUtils.hideKeyboard(addchannelpostactivity);
      addchannelpostactivity.emoticonPicker.setVisibility(View.VISIBLE);
   }
}
