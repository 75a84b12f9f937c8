/*
 * Cancelling the loading-screen dialog clears the prompt and closes the whole loading activity.
 */
package com.app.setup;

import android.content.DialogInterface;

final class LoadingDialogCancelListener implements DialogInterface.OnCancelListener {
  final LoadingActivity activity;

  LoadingDialogCancelListener(LoadingActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    // Resetting the flag first lets ContactPromptCheckTask show the prompt again if this screen is
    // reached once more.
    this.activity.contactPromptShown.set(false);
    LoadingActivity.clearContactPrompt(this.activity);
    activity.finish();
  }
}
