/*
 * Reapplies the NFC push message through the manager whenever a preference changes, using the
 * manager's current activity. Once that activity has been collected the listener unregisters
 * itself instead, so later changes no longer reach it.
 */
package com.app.ui;

import android.app.Activity;
import android.content.SharedPreferences;

import com.app.Alaska;

final class NfcPreferenceListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final NfcManager2 owner;
    NfcPreferenceListener(NfcManager2 owner) {
        this.owner = owner;
    }
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Activity activity = owner.activityRef.get();
        if (activity == null) {
            Alaska.getPreferences().unregisterOnSharedPreferenceChangeListener(this);
        } else {
            owner.updateNdefMessage(activity);
        }
    }
}
