package com.app.ui.activities;

import com.app.ui.SelectionCallbacks;

final class GroupsIconActionListener extends SelectionCallbacks {
    final GroupsIconActivity activity;

    GroupsIconActionListener(GroupsIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelected(int position) {
        // Position 0 (Add picture) opens the gallery and 1 (Camera) the camera; any other position
        // is ignored.
        switch (position) {
        case 0:
            activity.pickImageFromGallery();
            break;
        case 1:
            activity.captureImageFromCamera();
            break;
        }
    }
}
