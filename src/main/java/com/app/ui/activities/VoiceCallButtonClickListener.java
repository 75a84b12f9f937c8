/*
 * Handles taps on the voice call button of the one-to-one bar. If the button is activated, a tap
 * toggles the call controls during a call with this peer, warns when another call is running, or
 * places a new call. If it is not activated, a centered toast explains why: mobile calls turned
 * off without Wi-Fi, or otherwise a call already running.
 */
package com.app.ui.activities;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.app.R;
import com.app.observable.LoadException;
import com.app.util.ActivityUtils;
import com.calvilio.call.VoiceCallManager;

final class VoiceCallButtonClickListener implements View.OnClickListener {
  final ConversationStateUpdater parent;
  /**
   * Call manager passed in by the state updater when it attached this listener.
   */
  final VoiceCallManager callController;

  VoiceCallButtonClickListener(ConversationStateUpdater parent, VoiceCallManager callController) {
    this.parent = parent;
    this.callController = callController;
  }

  @Override
  public void onClick(View view) {
    Toast toast;
    // The activated state comes from the state updater's check of the mobile-call preference,
    // Wi-Fi and the current call.
    if (parent.conversation.expandButton.isActivated()) {
      if (callController.isActiveCallWith(parent.conversation.otherParticipant) || callController.isConnectedWith(parent.conversation.otherParticipant)) {
        // The icon follows the bar: collapse while shown, expand while hidden.
        if (parent.conversation.voiceActionBar.isBarShown()) {
          parent.conversation.voiceActionBar.hide();
          parent.conversation.expandButton.setImageResource(R.drawable.bbm_voice_expand_icon);
        } else {
          parent.conversation.voiceActionBar.show();
          parent.conversation.expandButton.setImageResource(R.drawable.bbm_voice_collapse_icon);
          ActivityUtils.dismissKeyboard(parent.conversation);
        }
      } else {
        // A call with someone else blocks a new one, so the user sees a warning and no call is
        // placed.
        if (callController.isInCall()) {
          toast = Toast.makeText(parent.conversation,
                  parent.conversation.getString(R.string.voicecall_already_in_call), Toast.LENGTH_LONG);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        } else {
          callController.placeCall(parent.conversation.otherParticipant);
        }
      }
    } else {
      // The default text assumes a running call is why the button is inactive.
      String toastMessage = parent.conversation.getString(R.string.voicecall_already_in_call);

      // Despite its name this holds whether Wi-Fi is connected; when the check throws
      // LoadException it stays false, as if there were no Wi-Fi.
      boolean useMobileNetwork = false;
      try {
        useMobileNetwork = parent.conversation.connectivityMonitor.isWifiConnected();
      } catch (LoadException e) {
        //No need to handle here.
      }
      // Example: allow_mobile_calls false and no Wi-Fi selects the cellular message; the
      // preference true keeps the in-call message.
      if (!parent.conversation.getSharedPrefs().getBoolean("allow_mobile_calls", true) && !useMobileNetwork) {
        toastMessage = parent.conversation.getString(R.string.call_error_calling_over_cell_disabled_by_user);
      }

      toast = Toast.makeText(parent.conversation, toastMessage, Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    }
  }
}
