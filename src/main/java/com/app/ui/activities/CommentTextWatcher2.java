/*
 * Keeps the footer's first action, index 0, enabled only while the activity reports message text,
 * re-checking on every text change; the before and after callbacks do nothing.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class CommentTextWatcher2 implements TextWatcher {

  @Override
  public final void afterTextChanged(Editable s) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.footerActionBar.setActionEnabled(0,
        activity.hasMessageText());
  }

  CommentTextWatcher2(GroupPictureCommentsActivity activity) {
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
