package com.app.ui.activities;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SendOnEnterKeyListener implements
                                  View.OnKeyListener {

  /**
   * Enter on key up sends the comment only when there is text, then toggles the soft keyboard;
   * every other event, Enter key down included, is left unhandled.
   */
  @Override
  public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    boolean handled = false;
    if (activity.hasMessageText()) {
      if ((keyEvent.getAction() == KeyEvent.ACTION_UP) &&
          (keyCode == KeyEvent.KEYCODE_ENTER)) {
        activity.sendComment();
        InputMethodManager manager = (InputMethodManager) activity
            .getSystemService(
                Context.INPUT_METHOD_SERVICE);
        manager.toggleSoftInput(
            InputMethodManager.SHOW_FORCED, 0);
        handled = true;
      }
    }
    return handled;
  }

  SendOnEnterKeyListener(GroupPictureCommentsActivity activity) {
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
