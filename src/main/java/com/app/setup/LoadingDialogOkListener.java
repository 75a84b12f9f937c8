/*
 * Confirming the loading-screen dialog resets contactPromptShown and clears the prompt, but unlike
 * a cancel it leaves the loading activity open.
 */
package com.app.setup;

import android.content.DialogInterface;

final class LoadingDialogOkListener implements DialogInterface.OnClickListener {
  final LoadingActivity activity;

  LoadingDialogOkListener(LoadingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    this.activity.contactPromptShown.set(false);
    LoadingActivity.clearContactPrompt(this.activity);
  }
}
