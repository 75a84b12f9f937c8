/*
 * EventTracker collects usage counters and per-screen times in memory and reports them to Mixpanel
 * as one daily event whenever flush runs. Screens are timed with two slots, an activity timer and
 * a fragment timer, whose elapsed seconds go into the matching time field through addTime. Sticker
 * and store actions are stored as JSON strings in pendingEvents and sent only on the next flush.
 * flush does nothing until FlushTask sets distinctId, and after sending it zeroes all counters and
 * saves state. Only the ten time-in fields and the pending events are written to SharedPreferences
 * and read back by the constructor.
 */
package com.app.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.app.AppLogger;
import com.app.observable.BackgroundTask;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Sticker;
import com.calvilio.ui.messages.MessageType;
import com.app.util.TriState;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

   /**
    * Project token passed to MixpanelAPI.getInstance in the constructor.
    */
   public static final String token = "YOUR_MIXPANEL_TOKEN";

   /**
    * Package-visible because FlushTask calls identify on it.
    */
   final MixpanelAPI mixpanelApi;

   /**
    * Property being timed by each slot, or null when that slot is idle; restartTimers skips an
    * idle slot.
    */
   private EventProperty startTimer;
   private EventProperty fragmentTimer;

   /**
    * Start times in whole seconds of SystemClock.uptimeMillis, which does not count deep sleep.
    */
   private long startTime;
   private long fragmentStartTime;

   /**
    * Seconds spent per screen since the last flush; addTime picks the field by EventProperty.
    */
   private int timeInApp = 0;
   private int timeInChats = 0;
   private int timeInContacts = 0;
   private int timeInGroupsTab = 0;
   private int timeInRecentUpdatesTab = 0;
   private int timeInGroupLobby = 0;
   private int timeInGroupDiscussion = 0;
   private int timeInGroupPhoto = 0;
   private int timeInGroupEvents = 0;
   private int timeInGroupLists = 0;

   private int startChatOneOnOne = 0;
   /**
    * Chat id to participant count; recording the same chat again overwrites its count, so each
    * chat counts once.
    */
   private final HashMap<String, Integer> multiChatParticipants = new HashMap<>();
   private int startGroupChat = 0;
   private int fileTransfertSent = 0;
   private long fileTransfertSentTotalSize = 0;
   private long fileTransfertSentAverageSize = 0;

   /**
    * Message delay statistics fed by trackDToR, in seconds, with the average kept as an integer
    * quotient of sum over count.
    */
   private long dToRAverageTime = 0;
   private long dToRSumTime = 0;
   private int dToRCount = 0;

   /**
    * Snapshot values that flush reloads from preferences just before building the report.
    */
   private int numberOfContacts;
   private int numberOfActiveChats;
   private int numberOfActiveGroupChats;
   private int numberOfGroups;
   private int numberOfNewUpdates;
   private int numberOfNewGroupUpdates;
   private int numberOfNewInvites;
   private int numberOfNewGroupInvites;

   private int brirotoSentNumber = 0;
   private long brirotoSentDurationSum = 0;
   private long brirotoSentDurationAvg = 0;
   private int timeInBrirotoViewer = 0;

   /**
    * JSON strings built by enqueueEvent, each holding eventType, properties and id.
    */
   private Set<String> pendingEvents = new HashSet<>();

   /**
    * Set by FlushTask once the user profile is complete; flush sends nothing while it is null.
    */
   String distinctId = null;

   private final BackgroundTask flushTask = new FlushTask(this);

   public EventTracker(final Context context) {
      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      timeInApp = prefs.getInt("mixpanel_time_in_app", 0);
      timeInChats = prefs.getInt("mixpanel_time_in_chats", 0);
      timeInContacts = prefs.getInt("mixpanel_time_in_contacts", 0);
      timeInGroupDiscussion = prefs.getInt("mixpanel_time_in_group_discussion", 0);
      timeInGroupEvents = prefs.getInt("mixpanel_time_in_group_events", 0);
      timeInGroupLists = prefs.getInt("mixpanel_time_in_group_lists", 0);
      timeInGroupLobby = prefs.getInt("mixpanel_time_in_group_lobby", 0);
      timeInGroupPhoto = prefs.getInt("mixpanel_time_in_group_photo", 0);
      timeInGroupsTab = prefs.getInt("mixpanel_time_in_groups_tab", 0);
      timeInRecentUpdatesTab = prefs.getInt("mixpanel_time_in_recent_updates_tab", 0);
      // Copied, since the set returned by SharedPreferences must not be modified
      pendingEvents = new HashSet<>(prefs.getStringSet("mixpanel_pending_events", new HashSet<String>()));

      // The client is created before flushTask starts, since the task reads mixpanelApi.
      mixpanelApi = MixpanelAPI.getInstance(context, token);
      flushTask.start();
   }

   public final void startTimer(final EventProperty property) {
      if(property != null) {
         startTimer = property;
         // Truncated to seconds, so uptime 125,400 ms is stored as 125.
         startTime = SystemClock.uptimeMillis()/1000;
         AppLogger.logVerbose("Mixpanel Start Timer %s %d", startTimer, startTime);
      }
   }

   public final void startFragmentTimer(final EventProperty property) {
      if(property != null) {
         fragmentTimer = property;
         fragmentStartTime = SystemClock.uptimeMillis()/1000;
         AppLogger.logVerbose("Mixpanel Start Fragment Timer %s %d", fragmentTimer, fragmentStartTime);
      }
   }

   public final void stopTimer(final EventProperty property) {
      if(property != null) {
         // Uses startTime whatever property is passed; started at 125 and stopped at uptime
         // 130,900 ms, the diff is 130 - 125 = 5 seconds.
         final int diff = (int)(SystemClock.uptimeMillis()/1000 - startTime);
         AppLogger.logInfo("Mixpanel Stop timer property %s %d", property, diff);
         addTime(property, diff);
         // Clearing the slot keeps restartTimers from counting this screen again.
         startTimer = null;
      }
   }

   public final void stopFragmentTimer(final EventProperty property) {
      if(property != null) {
         AppLogger.logInfo("Mixpanel Stop Fragment timer property %s %d", property, (int)(SystemClock.uptimeMillis()/1000 - fragmentStartTime));
         addTime(property, (int)(SystemClock.uptimeMillis()/1000 - fragmentStartTime));
         // Clearing the slot keeps restartTimers from counting this fragment again.
         fragmentTimer = null;
      }
   }

   public final void incrementStartChatOneOnOne() {
      ++startChatOneOnOne;
   }

   public final void recordMultiChat(final String chatID, final int numberOfParticipants) {
      multiChatParticipants.put(chatID, numberOfParticipants);
   }

   public final void incrementStartGroupChat() {
      ++startGroupChat;
   }

   public final void recordFileTransfert(final long size) {
      ++fileTransfertSent;
      fileTransfertSentTotalSize += size;
      // Integer division: sizes 100 and 51 give total 151 and average 151 / 2 = 75.
      fileTransfertSentAverageSize = fileTransfertSentTotalSize/fileTransfertSent;
   }

   public final void trackDToR(final ChatMessage message, final boolean isGroupChat) {
      if(message != null) {
         if(message.verdict == TriState.YES) {
            // message.timestamp is in seconds, so it is scaled to milliseconds for Date.
            final Date sentDate = new Date(message.timestamp*1000L);
            final Date receivedDate = new Date(System.currentTimeMillis());
            // Whole seconds, at least 1: sent at 1,000 s and received at 1,003,500 ms gives 3.
            final long duration = Math.max((receivedDate.getTime() - sentDate.getTime()) / 1000, 1);
            // A receive time not after the send time, as with a skewed clock, is left out of the
            // averages, though the floored duration still goes to the sticker task.
            if(receivedDate.after(sentDate)) {
               ++dToRCount;
               dToRSumTime += duration;
               dToRAverageTime = dToRSumTime / dToRCount;
            }
            // For an incoming sticker, StickerSendTask reports the receipt once the sticker's
            // state is known.
            if(MessageType.fromValue(message.type) == MessageType.STICKER && message.incoming) {
               new StickerSendTask(this, message, isGroupChat, duration).start();
            }
         }
      }
   }

   public final void trackBrirotoSent(final long duration) {
      ++brirotoSentNumber;
      brirotoSentDurationSum += duration;
      // Integer average: durations 4 and 5 give sum 9 and average 4.
      brirotoSentDurationAvg = brirotoSentDurationSum / brirotoSentNumber;
      AppLogger.logInfo("Mixpanel brirotoSent. Number = %d; Sum = %d; Average = %d", brirotoSentNumber, brirotoSentDurationSum, brirotoSentDurationAvg);
   }

   public final void incrementTimeInBrirotoViewer() {
      ++timeInBrirotoViewer;
   }

   public final void flush(final Context context) {
      // Until FlushTask has identified the user, nothing is sent and the counters keep growing.
      if(distinctId != null) {
         // Adds the time so far on the open screens to the totals, so it is part of this report.
         restartTimers();

         final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
         numberOfContacts = prefs.getInt("mixpanel_number_of_contacts", 0);
         numberOfActiveChats = prefs.getInt("mixpanel_number_of_active_chats", 0);
         numberOfActiveGroupChats = prefs.getInt("mixpanel_number_of_active_group_chats", 0);
         numberOfGroups = prefs.getInt("mixpanel_number_of_groups", 0);
         numberOfNewUpdates = prefs.getInt("mixpanel_number_of_new_updates", 0);
         numberOfNewGroupUpdates = prefs.getInt("mixpanel_number_of_new_group_updates", 0);
         numberOfNewInvites = prefs.getInt("mixpanel_number_of_new_invites", 0);
         numberOfNewGroupInvites = prefs.getInt("mixpanel_number_of_new_group_invites", 0);

         final JSONObject props = new JSONObject();
         try {
            props.put(EventProperty.TimeInApp.toString(), timeInApp);
            props.put(EventProperty.TimeInChatsTab.toString(), timeInChats);
            props.put(EventProperty.TimeInContactsTab.toString(), timeInContacts);
            props.put(EventProperty.TimeInGroupsTab.toString(), timeInGroupsTab);
            props.put(EventProperty.TimeInRecentUpdatesTab.toString(), timeInRecentUpdatesTab);
            props.put(EventProperty.TimeInGroupLobby.toString(), timeInGroupLobby);
            props.put(EventProperty.TimeInGroupDiscussion.toString(), timeInGroupDiscussion);
            props.put(EventProperty.TimeInGroupPhoto.toString(), timeInGroupPhoto);
            props.put(EventProperty.TimeInGroupEvents.toString(), timeInGroupEvents);
            props.put(EventProperty.TimeInGroupLists.toString(), timeInGroupLists);

            props.put(EventProperty.StartChatOneOnOne.toString(), startChatOneOnOne);


            // Number of distinct chats recorded through recordMultiChat.
            props.put(EventProperty.StartMultiChat.toString(), multiChatParticipants.size());
            // Two chats with 3 and 4 participants give sum 7 and average 7 / 2 = 3; the else
            // branch avoids dividing by zero.
            if(multiChatParticipants.size() > 0) {
               int numberOfParticipants = 0;
               for (final String key : multiChatParticipants.keySet()) {
                  numberOfParticipants += multiChatParticipants.get(key);
               }
               props.put(EventProperty.StartMultiChat.toString(), multiChatParticipants.size());
               props.put(EventProperty.MultiChatParticipantSum.toString(), numberOfParticipants);
               props.put(EventProperty.MultiChatParticipantAverage.toString(), numberOfParticipants/multiChatParticipants.size());
            }
            else {
               props.put(EventProperty.StartMultiChat.toString(), 0);
               props.put(EventProperty.MultiChatParticipantSum.toString(), 0);
               props.put(EventProperty.MultiChatParticipantAverage.toString(), 0);
            }

            props.put(EventProperty.StartGroupChat.toString(), startGroupChat);
            props.put(EventProperty.FileTransfertSent.toString(), fileTransfertSent);
            props.put(EventProperty.FileTransfertSentTotalSize.toString(), fileTransfertSentTotalSize);
            props.put(EventProperty.FileTransfertSentAverageSize.toString(), fileTransfertSentAverageSize);
            props.put(EventProperty.DToRAverageTime.toString(), dToRAverageTime);
            props.put(EventProperty.DToRSumTime.toString(), dToRSumTime);
            props.put(EventProperty.DToRCount.toString(), dToRCount);
            props.put(EventProperty.NumberOfContacts.toString(), numberOfContacts);
            props.put(EventProperty.NumberOfActiveChats.toString(), numberOfActiveChats);
            props.put(EventProperty.NumberOfActiveGroupChats.toString(), numberOfActiveGroupChats);
            props.put(EventProperty.NumberOfGroups.toString(), numberOfGroups);
            props.put(EventProperty.NumberOfNewUpdates.toString(), numberOfNewUpdates);
            props.put(EventProperty.NumberOfNewGroupUpdates.toString(), numberOfNewGroupUpdates);
            props.put(EventProperty.NumberOfNewInvites.toString(), numberOfNewInvites);
            props.put(EventProperty.NumberOfNewGroupInvites.toString(), numberOfNewGroupInvites);

            props.put(EventProperty.BrirotoSentNumber.toString(), brirotoSentNumber);
            props.put(EventProperty.BrirotoSentDurationSum.toString(), brirotoSentDurationSum);
            props.put(EventProperty.BrirotoSentDurationAvg.toString(), brirotoSentDurationAvg);
            props.put(EventProperty.TimeInBrirotoViewer.toString(), timeInBrirotoViewer);

            // DailyEventTimeSpanned is the seconds since the stored last upload time, or 0 when
            // none is stored.
            final long lastUpload = prefs.getLong("mixpanel_last_upload", 0);
            if(lastUpload == 0) {
               props.put(EventProperty.DailyEventTimeSpanned.toString(), 0);
            }
            else {
               final long now = System.currentTimeMillis();
               props.put(EventProperty.DailyEventTimeSpanned.toString(), (now - lastUpload) / 1000);
            }

            // A JSONException while building props skips this daily event but not the pending
            // events below.
            mixpanelApi.track(AnalyticsEvent.DailyEvent.toString(), props);
            AppLogger.logMixpanelReport(props, distinctId);


         } catch (final JSONException e) {
            AppLogger.logErrorMessage("EventTracker.flush JSONException -", e.getMessage());
         }

         //send potentially un-flushed events
         for(final String eventString : pendingEvents) {
            try {
               final JSONObject event = new JSONObject(eventString);
               final String eventType = event.optString("eventType");
               final JSONObject properties = event.optJSONObject("properties");
               if(!TextUtils.isEmpty(eventType) && properties != null) {
                  mixpanelApi.track(eventType, properties);
                  AppLogger.logMixpanelReport(event, distinctId);
               }
            } catch (final JSONException e) {
               AppLogger.logErrorWithCause(e, "EventTracker.flush() - track pending event");
            }
         }

         // Asks the Mixpanel client to send its queued events now.
         mixpanelApi.flush();

         // Every counter restarts at zero so the next report covers only the new period.
         timeInApp = 0;
         timeInChats = 0;
         timeInContacts = 0;
         timeInGroupsTab = 0;
         timeInRecentUpdatesTab = 0;
         timeInGroupLobby = 0;
         timeInGroupDiscussion = 0;
         timeInGroupPhoto = 0;
         timeInGroupEvents = 0;
         timeInGroupLists = 0;

         startChatOneOnOne = 0;

         multiChatParticipants.clear();

         startGroupChat = 0;
         fileTransfertSent = 0;
         fileTransfertSentTotalSize = 0;
         fileTransfertSentAverageSize = 0;
         dToRAverageTime = 0;
         dToRSumTime = 0;
         dToRCount = 0;

         numberOfContacts = 0;
         numberOfActiveChats = 0;
         numberOfActiveGroupChats = 0;
         numberOfGroups = 0;
         numberOfNewUpdates = 0;
         numberOfNewGroupUpdates = 0;
         numberOfNewInvites = 0;
         numberOfNewGroupInvites = 0;

         brirotoSentNumber = 0;
         brirotoSentDurationSum = 0;
         brirotoSentDurationAvg = 0;
         timeInBrirotoViewer = 0;

         pendingEvents.clear();

         // Writes the zeroed times and empty pending set, so a restart does not send them again.
         saveState(context);
      }
   }

   // Adds the time elapsed on the running timers to their totals and starts them again
   private void restartTimers() {
      // Kept in a local because stopTimer sets the field to null before startTimer runs.
      final EventProperty startTimer = this.startTimer;
      stopTimer(startTimer);
      startTimer(startTimer);

      final EventProperty fragmentTimer = this.fragmentTimer;
      stopFragmentTimer(fragmentTimer);
      startFragmentTimer(fragmentTimer);
   }


   public final void trackMultiChat(final String stickerId, final int stickerPosition, final List<String> distinctIDsForUsers, final boolean isSuggestStickerEngine) {
      final HashSet<String> users = new HashSet<>();
      // Sending is handed off to StickerSentTask, which gets a new empty set.
      new StickerSentTask(this, stickerId, distinctIDsForUsers, users, stickerPosition, isSuggestStickerEngine).start();
   }

   /**
    * Enqueued rather than tracked at once, so it goes out on the next flush.
    */
   public final void trackStickerReceived(final Sticker sticker, final boolean isGroupChat, final long duration) {
      try {
         final JSONObject params = new JSONObject();
         params.put(EventProperty.StickerId.toString(), sticker.id);
         params.put(EventProperty.StickerPackId.toString(), sticker.stickerPackId);
         params.put(EventProperty.ConversationType.toString(), ConversationType.typeName(isGroupChat));
         params.put(EventProperty.StickerTimeToRead.toString(), duration);
         enqueueEvent(AnalyticsEvent.StickerReceiveEvent, params);
         AppLogger.logMixpanelReport(params, distinctId);
      } catch (final JSONException e) {
         AppLogger.logErrorMessage("EventTracker.trackStickerReceived() JSONException - " + e.getMessage());
      }
   }

   public final void trackFullStickerView(final Sticker sticker, final boolean isGroup, final boolean isIncoming) {
      try {
         final JSONObject params = new JSONObject();
         params.put(EventProperty.StickerId.toString(), sticker.id);
         params.put(EventProperty.StickerPackId.toString(), sticker.stickerPackId);
         params.put(EventProperty.ConversationType.toString(), ConversationType.typeName(isGroup));
         // Incoming stickers are tagged Receiver, outgoing ones Sender.
         params.put(EventProperty.ConversationRole.toString(), ((isIncoming) ? MessageRole.Receiver : MessageRole.Sender));
         enqueueEvent(AnalyticsEvent.StickerFullViewEvent, params);
      } catch (final JSONException e) {
         AppLogger.logErrorMessage("EventTracker.trackFullStickerViewEvent() JSONException - " + e.getMessage());
      }
   }

   public final void trackStickerDetailsView(final StickerEntryPoint entryPoint, final String stickerPackId, final String stickerId) {
      try {
         final JSONObject params = new JSONObject();
         params.put(EventProperty.StickerPackId.toString(), stickerPackId);
         params.put(EventProperty.StickerSelectionSource.toString(), entryPoint.toString());

         // Only a FullSticker entry adds the source sticker id; other entry points send just the
         // pack id and source.
         switch (entryPoint) {
            case FullSticker:
               params.put(EventProperty.StickerSourceStickerId.toString(), stickerId);
               break;
         }
         enqueueEvent(AnalyticsEvent.StickerDetailsViewEvent, params);
      } catch (final JSONException e) {
         AppLogger.logErrorMessage("EventTracker.trackStickerDetailsViewEvent() JSONException - " + e.getMessage());
      }

   }

   public final void trackStickerPurchase(final String stickerPackId, final String price, final StickerEntryPoint entryPoint, final Outcome outcome, final int storeGridLocation, final String stickerId) {
      try {
         final JSONObject params = new JSONObject();
         params.put(EventProperty.StickerPackId.toString(), stickerPackId);
         params.put(EventProperty.StickerPrice.toString(), price);

         params.put(EventProperty.StickerSelectionSource.toString(), entryPoint.toString());
         // Store entries add the grid position and FullSticker entries the sticker id; other entry
         // points add neither.
         switch (entryPoint) {
            case Store:
               params.put(EventProperty.StickerSourceStoreGridLocation.toString(), storeGridLocation);
               break;
            case FullSticker:
               params.put(EventProperty.StickerSourceStickerId.toString(), stickerId);
               break;
         }
         params.put(EventProperty.StickerSuccessfulPurchase.toString(), outcome.toString());

         enqueueEvent(AnalyticsEvent.StickerPurchaseEvent, params);
      } catch (final JSONException e) {
         AppLogger.logErrorMessage("EventTracker.trackStickerPurchaseEvent() JSONException - " + e.getMessage());
      }
   }

   public final void trackStickerStoreView(final ViewSource viewSource) {
      try {
         final JSONObject props = new JSONObject();
         props.put(EventProperty.StickerStoreInvokeSource.toString(), viewSource.toString());
         enqueueEvent(AnalyticsEvent.StickerStoreView, props);
      } catch (final JSONException e) {
         AppLogger.logErrorMessage("EventTracker.trackStickerStoreView() JSONException - " + e.getMessage());
      }
   }

   // Queues an event; pending events are tracked on the next flush
   void enqueueEvent(final AnalyticsEvent name, final JSONObject properties) throws JSONException {
      final JSONObject jsonEvent = new JSONObject();
      jsonEvent.put("eventType", name.toString());
      jsonEvent.put("properties", properties);
      // The id is the set size at this moment, which grows with each add until flush clears the
      // set, so two events with the same properties are still stored as distinct strings.
      jsonEvent.put("id", pendingEvents.size());
      pendingEvents.add(jsonEvent.toString());
   }

   /**
    * Adds seconds to the time field for the property; a property without a case here hits the
    * assert and, with assertions off, its time is dropped.
    */
   private void addTime(final EventProperty eventProperty, final int time) {
      switch (eventProperty) {
         case TimeInApp:
            timeInApp += time;
            break;
         case TimeInChatsTab:
            timeInChats += time;
            break;
         case TimeInContactsTab:
            timeInContacts += time;
            break;
         case TimeInGroupsTab:
            timeInGroupsTab += time;
            break;
         case TimeInRecentUpdatesTab:
            timeInRecentUpdatesTab += time;
            break;
         case TimeInGroupLobby:
            timeInGroupLobby += time;
            break;
         case TimeInGroupDiscussion:
            timeInGroupDiscussion += time;
            break;
         case TimeInGroupPhoto:
            timeInGroupPhoto += time;
            break;
         case TimeInGroupEvents:
            timeInGroupEvents += time;
            break;
         case TimeInGroupLists:
            timeInGroupLists += time;
            break;
         default:
            assert (false);
      }
   }

   /**
    * Restarts the timers first so the open screens' time so far is stored too.
    */
   public final void saveState(final Context context) {
      restartTimers();

      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
      // Keys match the ones the constructor reads; the other counters are not written and live
      // only in memory.
      prefs.edit().putInt("mixpanel_time_in_app", timeInApp).apply();
      prefs.edit().putInt("mixpanel_time_in_chats", timeInChats).apply();
      prefs.edit().putInt("mixpanel_time_in_contacts", timeInContacts).apply();
      prefs.edit().putInt("mixpanel_time_in_group_discussion", timeInGroupDiscussion).apply();
      prefs.edit().putInt("mixpanel_time_in_group_events", timeInGroupEvents).apply();
      prefs.edit().putInt("mixpanel_time_in_group_lists", timeInGroupLists).apply();
      prefs.edit().putInt("mixpanel_time_in_group_lobby", timeInGroupLobby).apply();
      prefs.edit().putInt("mixpanel_time_in_group_photo", timeInGroupPhoto).apply();
      prefs.edit().putInt("mixpanel_time_in_groups_tab", timeInGroupsTab).apply();
      prefs.edit().putInt("mixpanel_time_in_recent_updates_tab", timeInRecentUpdatesTab).apply();
      // A copy is stored so later changes to pendingEvents do not touch the set handed to
      // SharedPreferences.
      prefs.edit().putStringSet("mixpanel_pending_events", new HashSet<>(pendingEvents)).apply();
   }
}
