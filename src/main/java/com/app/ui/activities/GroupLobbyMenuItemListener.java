/*
 * Dispatches taps on the lobby's sliding menu by position. Position 0 asks for a new chat topic, 1
 * opens the picture screen with addpic set, 2 opens the group lists, 3 adds an event, 4 opens the
 * profile, 5 opens settings and 6 shows the invite options. Every case first calls showContent, so
 * the menu closes before the next screen or dialog appears. Any other position does nothing.
 */
package com.app.ui.activities;

import android.content.Intent;

import com.app.R;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.dialogs.InputDialog;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class GroupLobbyMenuItemListener implements OnSlideMenuItemClickListener {
    final GroupLobbyActivity activity;

    GroupLobbyMenuItemListener(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(SlidingMenuItem item, int itemPosition) {
        switch (itemPosition) {
            case 0:
                activity.showContent();

                // The dialog's confirm listener receives both this listener and the dialog, so it
                // can read the typed text and reach the activity through parent.
                InputDialog topicInputDialog = new InputDialog(activity);
                topicInputDialog.setTitle(R.string.new_chat_topic);
                topicInputDialog.setHint(R.string.groups_chat_topic);
                // Topic input is capped at 256 characters.
                topicInputDialog.setMaxLength(256);
                topicInputDialog.setOnConfirmListener(new TopicDialogClickListener(this, topicInputDialog));
                topicInputDialog.show();

                break;
            case 1:
                activity.showContent();

                Intent intent = new Intent(activity, GroupPictureActivity.class);
                // The group URI travels with the addpic flag set to true.
                intent.putExtra("groupUri", activity.getGroupUri());
                intent.putExtra("addpic", true);
                activity.startActivity(intent);
                break;
            case 2:
                activity.showContent();
                // Group lists are opened through a static helper that takes the activity and the
                // group URI, not through an Intent built here.
                GroupListsActivity.openGroupLists(activity, activity.getGroupUri());
                break;
            case 3:
                activity.showContent();
                GroupLobbyActivity.openAddEvent(activity);
                break;
            case 4:
                activity.showContent();
                activity.openGroupProfile();
                break;
            case 5:
                activity.showContent();
                GroupLobbyActivity.openGroupSettings(activity);
                break;
            case 6:
                if (activity.showInvite) {
                    activity.showContent();
                    GroupLobbyActivity.showInviteOptions(activity);
                } else {
                    activity.showContent();
                    GroupLobbyActivity.showInviteOptions(activity);
                }
                break;
        }
    }
}
