package com.app.ui.activities;

import android.text.TextUtils;

import com.calvilio.request.FileTransfer;
import com.calvilio.request.FileTransfer2;
import com.app.monitor.PendingTask;
import com.calvilio.ui.messages.MessageType;
import com.calvilio.ui.channels.SlideMenuFragment;
import com.app.util.ActivityUtils;
import com.app.util.TriState;
import com.google.common.io.Files;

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
          FileTransfer2 item = conversation.profileManager.getPicture(conversation.selectedMessage.pictureTransferId);
          if (item.verdict == TriState.YES) {
            conversation.setupPictureMenu(slideMenuFragment,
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
              // Only amr files get the voice note menu. The break leads on to showing the menu.
              if (TextUtils.equals("amr", Files.getFileExtension(name))) {
                conversation.setupVoiceNoteMenu(slideMenuFragment);
                ActivityUtils.dismissKeyboard(conversation);
                break;
              }
            }
            // Any other finished file transfer ends the task without showing a menu.
            return true;
          } else {
            return false;
          }
        default:
          break;
      }
      // Reached after the picture or voice note menu is set up, or for another message type.
      conversation.showSlideMenu();
    } else {
      return false;
    }

    return true;
  }
}
