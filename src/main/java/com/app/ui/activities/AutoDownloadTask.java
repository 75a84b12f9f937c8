package com.app.ui.activities;

import android.text.TextUtils;

import com.calvilio.request.FileTransfer;
import com.calvilio.request.PictureTransfer;
import com.app.monitor.PendingTask;
import com.calvilio.ui.messages.MessageType;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.util.ActivityUtils;
import com.app.util.TriState;

import java.io.File;

/**
 * Opens the picture or plays the voice note of the selected message once its transfer data is
 * available. Returns false while that data is not loaded yet.
 */
final class AutoDownloadTask extends PendingTask {
  final ConversationActivity conversation;

  AutoDownloadTask(ConversationActivity conversation) {
    this.conversation = conversation;
  }

  /**
   * False means the transfer data is not loaded yet. True means there is nothing more to wait for.
   */
  @Override
  protected boolean attempt() {
    if (conversation.selectedMessage.verdict == TriState.YES) {
      final MessageType type = MessageType.fromValue(conversation.selectedMessage.type);

      final SlideMenuFragment slideMenuFragment = conversation.getSlideMenu();
      switch (type) {
        case PICTURE_TRANSFER:
        case HIGH_QUALITY_PICTURE_REQUEST:
          // A picture message without a transfer id has nothing to open, so the task ends and the
          // selection is kept.
          if (TextUtils.isEmpty(conversation.selectedMessage.pictureTransferId)) {
            return true;
          }
          PictureTransfer item = conversation.profileManager.getPictureTransfer(conversation.selectedMessage.pictureTransferId);
          if (item.verdict == TriState.YES) {
            conversation.openPicture(slideMenuFragment,
                            item.incoming, item.incoming && item.higherQualityAvailable);
            ActivityUtils.dismissKeyboard(conversation);
          } else {
            return false;
          }
          break;
        case FILE_TRANSFER:
          if (TextUtils.isEmpty(conversation.selectedMessage.fileTransferId)) {
            return true;
          }
          FileTransfer item2 = conversation.profileManager.getFileTransfer(conversation.selectedMessage.fileTransferId);
          if (item2.transferState == TriState.YES) {
            if (item2.incoming) {
              // Falls back to the file name in the path when no suggested name was given.
              final String name = item2.suggestedFilename.isEmpty() ? new File(item2.path).getName() : item2.suggestedFilename;
              // Only amr files play as voice notes. The break leads on to clearing the selection.
              if (TextUtils.equals("amr", com.google.b.d.c.a(name))) {
                conversation.playVoiceNote(slideMenuFragment);
                ActivityUtils.dismissKeyboard(conversation);
                break;
              }
            }
            // Any other finished file transfer ends the task without opening anything or clearing
            // the selection.
            return true;
          } else {
            return false;
          }
        default:
          break;
      }
      // Reached only after a picture opened, a voice note played, or for another message type.
      conversation.clearSelectedMessage();
    } else {
      return false;
    }

    return true;
  }
}
