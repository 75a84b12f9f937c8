/*
 * Task posted by DelayedTask: for type 0 it sends a typing request for the owner's string through
 * the data service, and for any other type a group typing-started request through the group
 * client. It then records the send time and clears pending.
 */
package com.app.ui.activities;

import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupClient;
import com.calvilio.group.GroupConversationTypingStartedRequest;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.TypingNotificationRequest;
import com.calvilio.request.UserProfileManager;

final class DelayedTaskRunnable implements Runnable {
   final DelayedTask owner;

   DelayedTaskRunnable(DelayedTask owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      // Drops any other queued post of the same task, so one scheduling leads to one send.
      this.owner.handler.removeCallbacks(this.owner.task);
      if(this.owner.type == 0) {
         UserProfileManager dataStore = this.owner.api.dataStore;
         String message = this.owner.message;
         ((ChatDataService)dataStore).send(new TypingNotificationRequest(message));
      } else {
         ApiClient sessionStore = this.owner.api.sessionStore;
         String message = this.owner.message;
         ((GroupClient)sessionStore).send(new GroupConversationTypingStartedRequest(message));
      }

      this.owner.lastRunTime = System.currentTimeMillis();
      // Clearing pending last lets the next schedule call post the task again.
      this.owner.pending = false;
   }
}
