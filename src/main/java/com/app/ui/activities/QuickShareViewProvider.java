/*
 * Gives the input panel the view for each quick-share index, 0 camera, 1 voice note, 2 Briroto and
 * 3 attachments, and closes the quick-share bar when dismissed.
 */
package com.app.ui.activities;

import com.app.ui.QuickShareBaseView;
import com.app.ui.QuickShareHost;

final class QuickShareViewProvider implements QuickShareHost {
  final ConversationActivity activity;

  QuickShareViewProvider(ConversationActivity activity) {
    this.activity = activity;
  }

  @Override
  public final QuickShareBaseView getQuickShareView(int index) {
    switch (index) {
    case 0:
      return activity.createCameraView();
    case 1:
      return activity.createVoiceNoteView();
    case 2:
      return activity.createBrirotoView();
    case 3:
      return activity.createAttachmentsView();
    }

    // Any other index gets a plain base view, so callers never receive null.
    return new QuickShareBaseView(activity);
  }

  @Override
  public final void dismissQuickShare() {
    activity.inputPanel.setQuickShareBarOpen(false, false);
  }
}
