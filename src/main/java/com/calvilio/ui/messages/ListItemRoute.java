/*
 * Routes list item updates to the group list items screen. getKind reports the kind, matchesName
 * accepts four item update names regardless of case, and the static open starts the screen for a
 * GroupUpdate.
 */
package com.calvilio.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.app.AppLogger;
import com.app.ui.activities.GroupListItemsActivity;
import com.calvilio.group.GroupUpdate;

public class ListItemRoute extends AbstractNamedItem {

    @Override
    public final String getKind() {
        return "List";
    }

    /**
     * Example: "listitemdeleted" matches, because each comparison uses equalsIgnoreCase, and a
     * null name matches nothing.
     */
    @Override
    public final boolean matchesName(String name) {
        return "ListItemNew".equalsIgnoreCase(name)
                || "ListItemChange".equalsIgnoreCase(name)
                || "ListItemDeleted".equalsIgnoreCase(name)
                || "ListItemCompleted".equalsIgnoreCase(name);
    }

    /**
     * Sends the same groupUri and listUri extras as the list comment route, but starts the list
     * items screen instead.
     */
    public static void open(Activity activity, String groupUri, GroupUpdate update) {
        AppLogger.logGestureEvent("Clicked", ListItemRoute.class);
        Intent intent = new Intent(activity, GroupListItemsActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("listUri", update.listUri);
        activity.startActivity(intent);
    }

}
