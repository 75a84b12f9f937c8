/*
 * Sends a single profile suggestion message into the conversation once the needed profiles have
 * loaded. sendSuggestion returns false while the suggested participant, when set, or the first
 * conversation participant isn't yet at TriState.YES. It then formats the suggestion with the
 * peer's maxVcardSize, sends it, scrolls to the last message and records that it was sent. A later
 * call after sending stops the task.
 */
package com.app.ui.activities;

import com.app.AppLogger;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfile;
import com.app.util.StorageUtils;
import com.app.util.TriState;
import com.app.util.vcard.MessageFormatter;
import com.google.common.collect.Lists;

import java.util.List;

public final class SuggestionTask extends com.app.observable.BackgroundTask2 {
   final ConversationActivity activity;

   public SuggestionTask(final ConversationActivity activity) {
      this.activity = activity;
   }

   /**
    * Set after the send, so the next ready call stops the task instead of sending again.
    */
   boolean suggestionSent = false;

   /** Profile to be suggested */
   UserProfile participant = null;

   @Override
   protected final boolean sendSuggestion() {
      // Wait until the suggested profile is ready
      if (participant != null //
      && participant.state != TriState.YES) {
         return false;
      }

      // Find the conversation participants
      final Conversation conversation = (Conversation)activity.conversationSource.get();
      final List<String> participants = conversation.participants;
      // An empty participant list ends this step with a warning and returns true without sending
      // anything.
      if (participants.isEmpty()) {
         AppLogger.logWarningMessage("Suggestion not sent no conversation participants");
         return true;
      }

      // Wait for the contact's information
      final UserProfile peerProfile = activity.profileManager.getUser(participants.get(0));
      if (peerProfile.state != TriState.YES) {
         return false;
      }

      // Already sent: finish the task
      if (suggestionSent) {
         stop();
         return true;
      }

      final String message = MessageFormatter.formatSuggestion(StorageUtils.getInstance(activity), //
               participant, //
               peerProfile.maxVcardSize);

      // Send the text message
      activity.profileManager.sendFileMessage("", //
               message, //
               Lists.newArrayList(new String[] { activity.conversationUri }));
      // Selects the last row; for example, a count of 12 selects index 11.
      activity.messageList.setSelection(activity.messageList.getAdapter().getCount() - 1);
      suggestionSent = true;

      return true;
   }
}
