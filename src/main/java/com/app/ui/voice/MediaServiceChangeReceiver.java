/*
 * Handles two broadcast actions by driving VoiceCallManager: one hangs up the call and the other
 * toggles mute. Any other action is ignored.
 */
package com.app.ui.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvilio.call.VoiceCallManager;

public class MediaServiceChangeReceiver extends BroadcastReceiver {
    public MediaServiceChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // equals is called on the constant, so a null action falls through to the other checks.
        if ("com.calvilio.endcall".equals(intent.getAction())) {
            VoiceCallManager.getInstance(context).hangUp();
        } else if ("com.calvilio.mutetoggle".equals(intent.getAction())) {
            VoiceCallManager.getInstance(context).toggleMute();
            return;
        }
    }
}
