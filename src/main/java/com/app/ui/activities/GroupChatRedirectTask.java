/*
 * Decides where to go once the conversation list has loaded. With two or more conversations for
 * the current group it opens the group's chat list. With exactly one it opens that conversation
 * directly, and with none it starts nothing. redirect returns true once the list is no longer
 * pending, so false means the data was not ready.
 */
package com.app.ui.activities;

import android.content.Intent;

import java.util.List;

import com.calvilio.group.GroupConversation;
import com.app.observable.BackgroundTask2;
import com.app.observable.ItemList;

final class GroupChatRedirectTask extends BackgroundTask2 {
    final GroupLobbyActivity activity;

    GroupChatRedirectTask(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final boolean redirect() {
        boolean handled = false;
        ItemList items = activity.groupService.queryConversations();
        // While the list is pending, nothing is started and false is returned.
        if (!items.isPending()) {
            int count = 0;
            String uri = null;
            for (int i = 0; i < ((List) items.getValue()).size(); i++) {
                if (((GroupConversation) ((List) items.getValue()).get(i)).groupUri.equals(activity.getGroupUri())) {
                    count += 1;
                    uri = ((GroupConversation) ((List) items.getValue()).get(i)).uri;
                    // Stopping at the second match is enough to tell one conversation from many.
                    if (count > 1) {
                        break;
                    }
                }
            }
            // For example, two matches send groupUri to GroupChatListActivity, while one match
            // with uri "c1" opens GroupConversationActivity with "c1" and the group URI.
            if (count > 1) {
                Intent intent = new Intent(activity, GroupChatListActivity.class);
                intent.putExtra("groupUri", activity.getGroupUri());
                activity.startActivity(intent);
            } else if (uri != null && !uri.isEmpty()) {
                Intent intent = new Intent(activity, GroupConversationActivity.class);
                intent.putExtra("groupConversationUri", uri);
                intent.putExtra("groupUri", activity.getGroupUri());
                activity.startActivity(intent);
            }
            // Set even when nothing was started, because the loaded list has been examined.
            handled = true;
        }
        return handled;
    }
}
