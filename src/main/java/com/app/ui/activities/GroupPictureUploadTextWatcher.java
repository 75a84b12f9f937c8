/*
 * Keeps the upload screen's caption in step with the text field. On each change, the positive
 * header button is enabled only when the field is non-empty, and activity.caption takes the
 * current text. The before and after hooks do nothing.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class GroupPictureUploadTextWatcher implements TextWatcher {

   final GroupPictureUploadActivity activity;

  GroupPictureUploadTextWatcher(GroupPictureUploadActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable s) {
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.headerActionBar.setPositiveButtonEnabled(activity.captionInput.length() > 0);
    activity.caption = activity.captionInput.getText().toString();
  }
}
