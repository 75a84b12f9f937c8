/*
 * Click handler that turns the typed PIN into an invite target. It upper-cases the input, builds a
 * caption from the invite_activity_pin format and adds a kind-0 target to the static list. It then
 * clears the field and refreshes the button and tags.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;
import com.app.R;

import java.util.Locale;

final class InvitePinSuggestionListener implements View.OnClickListener {
    final InviteActivity activity;

    InvitePinSuggestionListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AppLogger.logGestureEvent("mPinSuggestion Clicked", InviteActivity.class);
        // Upper-casing with Locale.US keeps the result independent of the device locale; for
        // example, "ab1c" becomes "AB1C".
        String pin = activity.pinInput.getText().toString().toUpperCase(Locale.US);
        String caption = String.format(activity.getResources().getString(R.string.invite_activity_pin), pin);
        // Kind 0, so deleting this target later leaves activity.suppressed unchanged.
        InviteActivity.targets.add(new InviteTarget(caption, pin, 0));
        activity.pinInput.setText("");
        activity.updatePositiveButton();
        activity.refreshTagViews();
    }
}
