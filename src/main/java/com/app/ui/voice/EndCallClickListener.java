/*
 * Hangs up the current call through the shared VoiceCallManager when the end-call button is
 * tapped.
 */
package com.app.ui.voice;

import android.view.View;

import com.calvilio.call.VoiceCallManager;

final class EndCallClickListener implements View.OnClickListener {
	final OutgoingCallActionBar actionBar;

	  EndCallClickListener(OutgoingCallActionBar outgoingcallactionbar) {
	        actionBar = outgoingcallactionbar;
	    }

  @Override
  public final void onClick(View view) {
	        VoiceCallManager.getInstance(actionBar.getContext()).hangUp();
	    }

}
