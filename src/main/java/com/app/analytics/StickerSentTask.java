/*
 * Builds and queues the analytics event for a sent sticker once the sticker and its participants
 * have been loaded from the app model. The constructor stores the tracker, sticker id, participant
 * list and a caller-supplied id set. execute looks the sticker up, adds a hashed id for each
 * resolved participant to that set and joins the set with commas. It then puts sticker, location,
 * participant and conversation fields into a JSON object for the tracker and the log. execute
 * returns false while anything is unresolved and true once it has finished or the sticker does not
 * exist.
 */
package com.app.analytics;

import android.text.TextUtils;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.observable.BackgroundTask2;
import com.calvilio.request.Sticker;
import com.calvilio.request.UserProfile;
import com.app.util.TriState;
import com.garrobex.ids.IDS;

import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

// Sends a Sticker Sent Event.
final class StickerSentTask extends BackgroundTask2 {
    final EventTracker tracker;
    final String stickerId;
    /**
     * Raw participant strings, cast to List<String> in execute; its size is the reported
     * participant count.
     */
    final List participants;
    /**
     * Receives hashed ids during execute; as a Set it keeps each id once, even if execute is
     * called again after returning false.
     */
    final Set participantIds;
    final int stickerLocation;
    final boolean multiChat;
    final boolean pickerSource;

    StickerSentTask(EventTracker eventTracker, String sticker_id, List list, Set set, int location, boolean isMultiChat) {
        tracker = eventTracker;
        stickerId = sticker_id;
        participants = list;
        participantIds = set;
        stickerLocation = location;
        multiChat = isMultiChat;
        // Fixed to true, so the selection source is always reported as "Picker".
        pickerSource = true;
    }

    @Override
    protected final boolean execute() {
        Sticker sticker = Alaska.getModel().getSticker(stickerId);
        // MAYBE means the sticker is not known yet, so execute reports it is not done; NO means it
        // does not exist, so execute finishes without sending anything.
        if (sticker.exists == TriState.MAYBE) return false;
        if (sticker.exists == TriState.NO) return true;
        // Hash the ids of resolved participants; wait while any is still unresolved.
        for (String participant : (List<String>) participants) {
            UserProfile user = Alaska.getModel().getUser(participant);
            if (user.state == TriState.YES) {
                // Resolved users with an empty ecoid, and users whose state is NO, add no id.
                if (!TextUtils.isEmpty(user.ecoid)) {
                    participantIds.add(IDS.hashEcoId(user.ecoid + "mixpanel"));
                }
            } else if (user.state == TriState.MAYBE) {
                return false;
            }
        }
        // Join the hashed ids with commas.
        boolean first = true;
        StringBuilder participantsString = new StringBuilder();
        for (String participantId : (Set<String>) participantIds) {
            if (!first) {
                participantsString.append(",");
            } else {
                first = false;
            }
            participantsString.append(participantId);
        }

        try {
            JSONObject mixPanelJson = new JSONObject();
            mixPanelJson.put(EventProperty.StickerId.toString(), sticker.id);
            mixPanelJson.put(EventProperty.StickerPackId.toString(), sticker.stickerPackId);
            mixPanelJson.put(EventProperty.StickerLocation.toString(), stickerLocation);
            // Counts list entries, so it can exceed the number of joined ids: with 3 participants,
            // one lacking an ecoid, the count is 3 but two ids are sent.
            mixPanelJson.put(EventProperty.ParticipantCount.toString(), participants != null ? participants.size() : 0);
            mixPanelJson.put(EventProperty.Participants.toString(), participantsString.toString());
            mixPanelJson.put(EventProperty.ConversationType.toString(), ConversationType.typeName(multiChat));
            mixPanelJson.put(EventProperty.StickerSelectionSource.toString(), StickerPickerMode.sourceName(pickerSource));
            tracker.enqueueEvent(AnalyticsEvent.StickerSentEvent, mixPanelJson);
            AppLogger.logMixpanelReport(mixPanelJson, tracker.distinctId);
        } catch (JSONException e) {
            // A JSON failure is only logged and execute still returns true, so the event is not
            // enqueued.
            AppLogger.logErrorMessage("EventTracker.trackStickerSent() JSONException - " + e.getMessage());
        }

        return true;
    }
}
