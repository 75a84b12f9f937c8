/*
 * Selection callbacks for the lobby screen: onHide opens the sliding menu, onShow finishes the
 * activity, and id 0 shows the invite options.
 */
package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class GroupLobbyActionListener extends SelectionCallbacks {
    final GroupLobbyActivity activity;

    GroupLobbyActionListener(GroupLobbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onHide() {
        activity.showMenu();
    }

    @Override
    public final void onShow() {
        activity.finish();
    }

    @Override
    public final void onSelected(int id) {
        switch (id) {
            case 0:

                        // showContent runs first, so the sliding menu closes before the invite
                        // options appear.
                        activity.showContent();
                        GroupLobbyActivity.showInviteOptions(activity);

                break;

        }
    }
}
