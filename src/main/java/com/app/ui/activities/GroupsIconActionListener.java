package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class GroupsIconActionListener extends SelectionCallbacks {
    final GroupsIconActivity activity;

    GroupsIconActionListener(GroupsIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {
        // Position 0 opens the camera and 1 the gallery; any other position is ignored.
        switch (position) {
        case 0:
            activity.captureImageFromCamera();
            break;
        case 1:
            activity.pickImageFromGallery();
            break;
        }
    }
}
