/*
 * Watches the report e-mail field. Only afterTextChanged acts, once per edit, so the upload button
 * is recomputed from the text as it stands after the change.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks the upload button whenever the e-mail address changes.
 */
final class ReportEmailWatcher implements TextWatcher {
  final ReportProblemActivity activity;

  ReportEmailWatcher(ReportProblemActivity activity) {
    this.activity = activity;
  }

  /**
   * The before and during hooks stay empty; nothing here depends on the text before the edit.
   */
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public final void afterTextChanged(Editable s) {
    activity.updateUploadButton();
  }
}
