/*
 * Checked-change listener that passes only the toggled button to the activity's
 * onAllowChatClicked; the new checked state is dropped, so it has to be read from the button.
 */
package com.app.ui.activities;

import android.widget.CompoundButton;

final class ChannelSettingsAllowChatListener implements android.widget.CompoundButton.OnCheckedChangeListener {

    final ChannelSettingsActivity activity;

    ChannelSettingsAllowChatListener(ChannelSettingsActivity activity1) {
        super();
        activity = activity1;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
        activity.onAllowChatClicked(compoundbutton);
    }
}
