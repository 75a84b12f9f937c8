/*
 * Routes calendar event updates to the group event details screen. getKind reports the kind,
 * matchesName accepts two update names regardless of case, and the static open launches the screen
 * for a GroupUpdate.
 */
package com.calvilio.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.app.AppLogger;
import com.app.ui.activities.GroupEventDetailsActivity;
import com.calvilio.group.GroupUpdate;

public class CalendarRoute extends AbstractNamedItem {

    @Override
    public final String getKind() {
        return "Calendar";
    }

    @Override
    public final boolean matchesName(String name) {
        return "CalendarEventNew".equalsIgnoreCase(name)
                || "CalendarEventChange".equalsIgnoreCase(name);
    }

    /**
     * Takes groupUri from the caller and eventUri from the update and passes both as extras. The
     * gesture is logged before the activity starts.
     */
    public static void open(Activity activity, String groupUri, GroupUpdate update) {
        AppLogger.logGestureEvent("Clicked", CalendarRoute.class);
        Intent intent = new Intent(activity, GroupEventDetailsActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("eventUri", update.eventUri);
        activity.startActivity(intent);
    }

}
