/*
 * Runnable that, once its future yields a conversation URI, opens ConversationActivity with that
 * URI and optional context extras for the content and the user.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.text.TextUtils;

import com.app.AppLogger;
import com.google.common.util.concurrent.ListenableFuture;

final class ConversationStarter implements Runnable {
   final String contentId;
   final ListenableFuture future;
   final SponsoredAdActivity activity;
   final String userUri;

   ConversationStarter(SponsoredAdActivity activity, ListenableFuture future, String userUri, String contentId) {
      this.activity = activity;
      this.future = future;
      this.userUri = userUri;
      this.contentId = contentId;
   }

   @Override
   public final void run() {
      try {
         // get waits for the future to finish, and its result must be a String or the cast throws.
         String conversationUri = (String)this.future.get();
         AppLogger.logInfo("Starting chat with %s -> %s", this.userUri, conversationUri);
         Intent intent = new Intent(this.activity, ConversationActivity.class);
         intent.putExtra("conversation_uri", conversationUri);
         // A null or empty content ID is left out of the intent.
         if(!TextUtils.isEmpty(this.contentId)) {
            intent.putExtra("contextContentId", this.contentId);
         }

         // The shared-ad context type is set only when a user URI is present.
         if(!TextUtils.isEmpty(this.userUri)) {
            intent.putExtra("contextUserUri", this.userUri);
            intent.putExtra("contextContentType", "contextContentType_shareAd");
         }

         this.activity.startActivity(intent);
         AppLogger.logPerformance("open", "Conversation");
      } catch (Exception e) {
         AppLogger.logError(e);
      }
   }
}
