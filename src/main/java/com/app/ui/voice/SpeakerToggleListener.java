/*
 * Flips the speakerphone using the speaker button's activated state, which serves as the current
 * speaker value.
 */
package com.app.ui.voice;

import android.view.View;

final class SpeakerToggleListener implements View.OnClickListener {
	final OutgoingCallActionBar actionBar;

    SpeakerToggleListener(OutgoingCallActionBar outgoingcallactionbar) {
    	actionBar = outgoingcallactionbar;
    }

 @Override
 public final void onClick(View view) {
        boolean bool = !actionBar.speakerPhoneButton.isActivated();
        actionBar.setSpeakerPhoneOn(bool);
    }
}
