/*
 * Dispatches taps on the conversation's slide-menu items by comparing item.index with resource
 * ids; the position argument is unused. Most entries log the gesture, close the sliding menu and
 * then start one of the activity's tasks, launch a picker or send a request through
 * profileManager. Several entries read the activity's selectedMessage, either directly or through
 * the tasks they start.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.os.SystemClock;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.Conversation;
import com.calvilio.request.PictureRequestHigherQualityRequest;
import com.calvilio.request.PingMessageRequest;
import com.calvilio.request.UserProfileManager;
import com.app.observable.BackgroundTask2;
import com.app.observable.LoadException;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.google.common.collect.Lists;

final class SlideMenuItemListener implements OnSlideMenuItemClickListener {

   final ConversationActivity activity;

   SlideMenuItemListener(ConversationActivity activity1) {
      activity = activity1;
   }

   @Override
   public final void onItemClick(SlidingMenuItem item, int position) {

      switch (item.index) {

         case R.id.slide_menu_item_options_attach:
            AppLogger.logGestureEvent("attach onItemClick", ConversationActivity.class);
            activity.closeSlidingMenu();
            activity.selectQuickShareAction(3);
            break;

         case R.id.slide_menu_item_options_copy_chat:
            AppLogger.logGestureEvent("copy chat onItemClick", ConversationActivity.class);
            activity.closeSlidingMenu();
            activity.copyChatTask.start();
            break;

         case R.id.slide_menu_item_options_email_chat:
            AppLogger.logGestureEvent("email chat onItemClick", ConversationActivity.class);
            activity.closeSlidingMenu();
            activity.emailChatAction.start();
            break;

         case R.id.slide_menu_item_options_invite_more:
            AppLogger.logGestureEvent("invite more onItemClick", ConversationActivity.class);
            activity.closeSlidingMenu();
            Intent intent1 = new Intent(activity, SelectContactActivity.class);

            try {
               // Current participants are excluded the same way as in the action listener's invite
               // entry, but the show-if-busy extra is not added. A LoadException only drops the
               // exclusion list.
               intent1.putStringArrayListExtra("com.calvilio.excludedcontacts",
                  Lists.newArrayList(((Conversation) activity.conversationSource.getValue()).participants));
            } catch (LoadException e) {
            }

            activity.startActivityForResult(intent1, 1);
            break;

         case R.id.slide_menu_item_options_save_voice_note:
            AppLogger.logGestureEvent("save onItemClick", ConversationActivity.class);
            // Here the task starts before the menu closes, which is the reverse of the other
            // entries.
            activity.showFileTask.start();
            activity.closeSlidingMenu();
            break;

         case R.id.slide_menu_item_options_send:
            AppLogger.logGestureEvent("send onItemClick", ConversationActivity.class);
            activity.closeSlidingMenu();
            activity.sendPending();
            break;
         case R.id.slide_menu_item_options_set_as_bbm_display:
            AppLogger.logGestureEvent("set as bbm display onItemClick", ConversationActivity.class);
            activity.closeSlidingMenu();
            activity.resumeTransferTask.start();
            break;

         case R.id.slide_menu_item_options_share:
            AppLogger.logGestureEvent("share onItemClick", ConversationActivity.class);
            // The menu stays open here. ImageViewerCallback closes it only once the picture
            // verdict is no longer MAYBE.
            BackgroundTask2.run(new ImageViewerCallback(this));
            break;

         case R.id.slide_menu_item_options_suggest_contact:
            AppLogger.logGestureEvent("suggest contact onItemClick", ConversationActivity.class);
            activity.closeSlidingMenu();
            activity.runPendingTask();
            break;

         case R.id.slide_menu_item_options_ping:
            AppLogger.logGestureEvent("ping onItemClick", ConversationActivity.class);
            activity.closeSlidingMenu();
            // canPing gates the request. When it refuses, the tap only closes the menu.
            if (activity.canPing()) {
               ((UserProfileManager) activity.profileManager).deleteRequest(new PingMessageRequest(Lists.newArrayList(new String[]{activity.conversationUri})));
               // PingTimeoutTask acts once this count reaches 3.
               activity.pingCount++;
               activity.lastPingTime = SystemClock.uptimeMillis();
               // Removing the pending run first keeps only one pingRunnable queued, so each ping
               // pushes its run to 60 s after the latest ping. For example, pings at 0 s and 20 s
               // lead to a single run at 80 s.
               activity.uiHandler.removeCallbacks(activity.pingRunnable);
               activity.uiHandler.postDelayed(activity.pingRunnable, 60000L);
            }
            break;
         // Sends the higher-quality request for the selected message's picture id directly, with
         // no task or callback involved.
         case R.id.slide_menu_item_options_request_high_quility:
            AppLogger.logGestureEvent("request high quality onItemClick", ConversationActivity.class);
            activity.closeSlidingMenu();
            ((UserProfileManager) activity.profileManager).deleteRequest(new PictureRequestHigherQualityRequest(activity.selectedMessage.pictureTransferId));
            break;

         case R.id.slide_menu_item_options_save_picture:
            activity.closeSlidingMenu();
            AppLogger.logGestureEvent("save onItemClick", ConversationActivity.class);
            activity.exportFileTask.start();
            break;
         // Ids without a case are ignored.
         default:
            break;
      }
   }
}
