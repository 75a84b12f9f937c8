/*
 * Routes picture updates to the group picture comments screen. getKind reports the kind,
 * matchesName accepts three update names, and the static open starts the screen with groupUri and
 * pictureUri extras.
 */
package com.calvilio.ui.messages;

import android.app.Activity;
import android.content.Intent;

import com.app.AppLogger;
import com.app.ui.activities.GroupPictureCommentsActivity;
import com.calvilio.group.GroupUpdate;

public class PictureRoute extends AbstractNamedItem {

    @Override
    public final String getKind() {
        return "Picture";
    }

    /**
     * Unlike the other routes this uses equals, so matching is case-sensitive: "picturepost" does
     * not match.
     */
    @Override
    public final boolean matchesName(String name) {
        return "PicturePost".equals(name)
                || "PictureCommentPost".equals(name)
                || "PictureCaptionChange".equals(name);
    }

    public static void open(Activity activity, String groupUri, GroupUpdate update) {
        AppLogger.logGestureEvent("Clicked", PictureRoute.class);
        Intent intent = new Intent(activity, GroupPictureCommentsActivity.class);
        intent.putExtra("groupUri", groupUri);
        intent.putExtra("pictureUri", update.pictureUri);
        activity.startActivity(intent);
    }
}
