/*
 * Calls the single listener set through setListener when a screen-on broadcast arrives. Screen-off
 * broadcasts, and screen-on broadcasts that arrive with no listener set, produce no call.
 */
package com.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class ScreenStateReceiver extends BroadcastReceiver {

    private ScreenOnListener listener;

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            if (listener != null) {
                ScreenOnListener currentListener = listener;
            }
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON) && listener != null) {
            listener.onScreenOn();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops the forwarding.
     */
    public final void setListener(ScreenOnListener listener) {
        this.listener = listener;
    }
}
