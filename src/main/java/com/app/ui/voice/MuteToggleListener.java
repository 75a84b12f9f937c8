/*
 * Flips mute using the mute button's activated state, which serves as the current mute value.
 */
package com.app.ui.voice;

import android.view.View;

final class MuteToggleListener implements View.OnClickListener {
    final OutgoingCallActionBar actionBar;

    MuteToggleListener(OutgoingCallActionBar outgoingcallactionbar) {
    	actionBar = outgoingcallactionbar;
    }

    @Override
    public final void onClick(View view) {
        boolean bool = !actionBar.muteButton.isActivated();
        actionBar.setMute(bool);
    }

}
