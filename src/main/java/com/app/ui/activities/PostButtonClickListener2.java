/*
 * Toggles the emoticon picker of AddChannelPostActivity on click, based on the activity's
 * emoticonPickerVisible flag: it shows the picker when hidden and hides it when shown.
 */
package com.app.ui.activities;

import android.view.View;

final class PostButtonClickListener2 implements View.OnClickListener {
    final AddChannelPostActivity activity;

    PostButtonClickListener2(AddChannelPostActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (!this.activity.emoticonPickerVisible) {
            this.activity.showEmoticonPicker();
        } else {
            this.activity.hideEmoticonPicker();
        }
    }
}
