/*
 * Handles a click on a received invite by logging a gesture and a lifecycle event and then
 * switching the host activity to the invites tab.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.AppLogger;
import com.app.R;
import com.app.ui.activities.MainActivity;

final class InviteClickListener implements android.view.View.OnClickListener
{
    final ChatsFragment fragment;

    InviteClickListener(ChatsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        AppLogger.logGestureEvent("Received invite clicked", ChatsFragment.class);
        AppLogger.logLifecycleEvent("Transition invite tab", ChatsFragment.class);
        ((MainActivity) this.fragment.getActivity()).selectTab(R.id.slide_menu_item_main_invites);
    }
}
