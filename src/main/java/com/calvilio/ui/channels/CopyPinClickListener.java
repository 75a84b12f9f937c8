/*
 * Copies the fragment's current PIN, upper-cased with US locale rules, to the clipboard as plain
 * text labelled simple text, then shows a pin-copied toast.
 */
package com.calvilio.ui.channels;

import android.content.ClipData;
import android.view.View;

import com.app.AppLogger;
import com.app.R;
import com.app.util.ActivityUtils;

import java.util.Locale;

final class CopyPinClickListener implements View.OnClickListener {

    final OwnProfileFragment owner;

    CopyPinClickListener(OwnProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        AppLogger.logGestureEvent("copyPinButton Clicked", (Class<?>) OwnProfileFragment.class);
        // The US locale keeps case mapping fixed whatever the device language is. The pin value
        // itself is set by PinRefreshTask.
        ClipData clip = ClipData.newPlainText("simple text", owner.pin.toUpperCase(Locale.US));
        ActivityUtils.copyToClipboard(owner.getActivity(), clip);
        ActivityUtils.showToast(owner.getActivity(), owner.getString(R.string.pin_copied), 1);
    }

}
