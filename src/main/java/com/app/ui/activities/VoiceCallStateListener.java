/*
 * Keeps the conversation's call button icon in step with the voice call panel. Hiding the panel or
 * ending the call restores the call icon. Showing the panel switches to the collapse icon when a
 * call with the other participant is connected or active.
 */
package com.app.ui.activities;

import android.app.KeyguardManager;

import com.app.R;
import com.calvilio.call.VoiceCallManager;
import com.app.ui.voice.CallActionListener;
import com.app.util.ActivityUtils;

final class VoiceCallStateListener
implements CallActionListener {
    final ConversationActivity activity;

    VoiceCallStateListener(ConversationActivity conversationActivity) {
        this.activity = conversationActivity;
    }

    @Override
    public final void onEndCall() {
        if (this.activity.expandButton != null) {
            this.activity.expandButton.setImageResource(R.drawable.bbm_voice_call_icon);
        }
        // Ending a call while input is keyguard-restricted also finishes the activity. If there is
        // no KeyguardManager, this step is skipped.
        KeyguardManager keyguardManager = (KeyguardManager)this.activity.getSystemService("keyguard");
        if (keyguardManager != null && keyguardManager.inKeyguardRestrictedInputMode()) {
            this.activity.finish();
        }
    }

    @Override
    public final void onHide() {
        if (this.activity.expandButton != null) {
            this.activity.expandButton.setImageResource(R.drawable.bbm_voice_call_icon);
        }
    }

    @Override
    public final void onShow() {
        // With no other participant, or no call with them, showing the panel changes nothing and
        // leaves the keyboard as it is.
        if (this.activity.otherParticipant != null && (VoiceCallManager.getInstance(this.activity).isConnectedWith(this.activity.otherParticipant) || VoiceCallManager.getInstance(this.activity).isActiveCallWith(this.activity.otherParticipant))) {
            if (this.activity.expandButton != null) {
                this.activity.expandButton.setImageResource(R.drawable.bbm_voice_collapse_icon);
            }
            ActivityUtils.hideSoftKeyboard(this.activity);
        }
    }
}
