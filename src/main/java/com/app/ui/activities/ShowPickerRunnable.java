package com.app.ui.activities;

/**
 * Shows the emoticon picker once the keyboard has had time to close.
 */
final class ShowPickerRunnable implements Runnable {
    final ProfileActivity activity;

    ShowPickerRunnable(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ProfileActivity.showEmoticonPicker(activity);
    }
}
