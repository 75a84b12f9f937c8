/*
 * Handles the group slide menu. Every click closes the menu. Only the open-groups item then starts
 * GroupLobbyActivity for the group's URI with a fade-and-scale transition. Unlike the other
 * slide-menu listeners, it holds a MainActivity directly, so no cast is needed.
 */
package com.app.util;

import android.content.Context;
import android.content.Intent;

import com.app.R;
import com.calvilio.group.Group;
import com.app.ui.activities.GroupLobbyActivity;
import com.app.ui.activities.MainActivity;
import com.calvilio.ui.channels.OnSlideMenuItemClickListener;
import com.app.ui.slidingmenu.SlidingMenuItem;

final class GroupSlideMenuListener implements OnSlideMenuItemClickListener {
    final MainActivity activity;

    final Group groupData;
    final Context context;


    GroupSlideMenuListener(MainActivity activity, Group groupData, Context context) {
        this.activity = activity;
        this.groupData = groupData;
        this.context = context;
    }

    @Override
    public final void onItemClick(SlidingMenuItem item, int position) {
        activity.closeSlideMenu();
        switch (item.index) {
            case R.id.slide_menu_item_groups_open_groups:
                Intent openGroupsIntent = new Intent(activity, GroupLobbyActivity.class);
                openGroupsIntent.putExtra("groupUri", groupData.uri);
                context.startActivity(openGroupsIntent);
                // overridePendingTransition applies to the activity start just before it, so it
                // must stay after startActivity.
                activity.overridePendingTransition(R.anim.fade_and_scale_in, R.anim.fade_out);
                break;
        }
    }
}
