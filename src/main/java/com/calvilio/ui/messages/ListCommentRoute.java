/*
 * Routes list comment updates to the group list comments screen: getKind reports the kind, and the
 * static open starts that screen for a GroupUpdate.
 */
package com.calvilio.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.app.AppLogger;
import com.app.ui.activities.GroupListsCommentActivity;
import com.calvilio.group.GroupUpdate;

public class ListCommentRoute extends AbstractNamedItem {

    @Override
    public final String getKind() {
        return "ListCommentPost";
    }

    /**
     * Takes groupUri from the caller and listUri from the update and passes both as extras.
     */
    public static void open(Activity activity, String groupUri, GroupUpdate update) {
        AppLogger.logGestureEvent("Clicked", ListCommentRoute.class);
        Intent intent = new Intent(activity, GroupListsCommentActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("listUri", update.listUri);
        activity.startActivity(intent);
    }

}
