/*
 * Takes a picked emoticon, inserts its text into the broadcast message input when that field
 * exists, and always hides the emoticon picker afterwards.
 */
package com.app.ui.activities;

import com.app.ui.EmoticonPicker;
import com.app.ui.TextSelectListener;

final class EmoticonSelectionListener implements TextSelectListener {
   final BroadcastActivity activity;

   EmoticonSelectionListener(BroadcastActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onTextSelected(String text) {
      if(this.activity.messageInput != null) {
         EmoticonPicker.insertText(this.activity.messageInput, text);
      }

      BroadcastActivity.setEmoticonsVisible(this.activity, false);
   }
}
