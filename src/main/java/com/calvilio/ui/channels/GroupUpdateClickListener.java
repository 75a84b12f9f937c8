/*
 * Turns a tap on a row of the group-updates list into navigation. The tapped GroupUpdate's type is
 * tested against the fragment's static route handlers in a fixed order, and the first one that
 * matches opens its screen.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.calvilio.group.GroupUpdate;
import com.calvilio.ui.messages.CalendarRoute;
import com.calvilio.ui.messages.ListCommentRoute;
import com.calvilio.ui.messages.ListItemRoute;
import com.calvilio.ui.messages.NewMemberRoute;
import com.calvilio.ui.messages.PictureRoute;

final class GroupUpdateClickListener implements AdapterView.OnItemClickListener
{
    final GroupUpdatesFragment fragment;

    GroupUpdateClickListener(GroupUpdatesFragment f)
    {
        fragment = f;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // The position indexes the fragment's wrapping ChatsAdapter, so the item it returns is
        // assumed to be a GroupUpdate; any other item type throws ClassCastException here.
        GroupUpdate update = (GroupUpdate) fragment.updatesAdapter.getItem(i);
        String eventUri = update.type;

        // Only the first matching handler runs. A type that no handler matches leaves the tap with
        // no effect. The new-member route is the only one opened without the fragment's groupUri.
        if (GroupUpdatesFragment.newUserHandler.matchesName(eventUri))
        {
            AppLogger.logWarningMessage("new user onClick", GroupUpdatesFragment.class);
            NewMemberRoute.open(fragment.getActivity(), update);
        }
        else if (GroupUpdatesFragment.pictureHandler.matchesName(eventUri))
        {
            AppLogger.logWarningMessage("group picture onClick", GroupUpdatesFragment.class);
            PictureRoute.open(fragment.getActivity(), fragment.groupUri, update);
        }
        else if (GroupUpdatesFragment.groupListHandler.matchesName(eventUri))
        {
            AppLogger.logWarningMessage("group list onClick", GroupUpdatesFragment.class);
            ListItemRoute.open(fragment.getActivity(), fragment.groupUri, update);
        }
        else if (GroupUpdatesFragment.listCommentHandler.matchesName(eventUri))
        {
            AppLogger.logWarningMessage("group list comment onClick", GroupUpdatesFragment.class);
            ListCommentRoute.open(fragment.getActivity(), fragment.groupUri, update);
        }
        else if (GroupUpdatesFragment.calendarHandler.matchesName(eventUri))
        {
            AppLogger.logWarningMessage("group calendar onClick", GroupUpdatesFragment.class);
            CalendarRoute.open(fragment.getActivity(), fragment.groupUri, update);
        }
    }
}
