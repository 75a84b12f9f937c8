/*
 * On each resume, registers an NFC push-complete callback for the resumed activity. This happens
 * only when the package manager reports NFC hardware and a default adapter is returned.
 */
package com.app.ui.activities;

import android.nfc.NfcAdapter;

import com.app.ui.NfcManager2;

public final class NfcPushSetup extends EmptyActivityListener {
    @Override
    public final void onResume(ListenableActivity listenableActivity) {
        if (listenableActivity.getPackageManager().hasSystemFeature("android.hardware.nfc")) {
            NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(listenableActivity);
            if (defaultAdapter != null) {
                defaultAdapter.setOnNdefPushCompleteCallback(NfcManager2.forActivity(listenableActivity), listenableActivity);
            }
        }
    }
}
