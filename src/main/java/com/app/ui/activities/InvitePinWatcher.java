/*
 * Watches the PIN field and, after each change, shows a suggestion row for the upper-cased text
 * when it is a hex id not yet among the targets, and hides the options layout whenever the field
 * holds any text.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;

import com.app.R;
import com.calvilio.invite.InviteManager;

import java.util.Locale;

final class InvitePinWatcher implements TextWatcher {
    final InviteActivity activity;

    InvitePinWatcher(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String id = s.toString().toUpperCase(Locale.US);
        this.activity.pinSuggestionView.setText(String.format(this.activity.getResources().getString(R.string.invite_activity_pin), new Object[]{id}));
        // 0 is View.VISIBLE and 8 is View.GONE; a PIN already added is hidden so it is not
        // suggested twice.
        this.activity.pinSuggestionView.setVisibility((InviteManager.isHexId(id) && !InviteActivity.isTargetAdded(id)) ? 0 : 8);
        this.activity.optionsLayout.setVisibility(id.isEmpty() ? 0 : 8);
        this.activity.pinSuggestionView.setActivated(this.activity.pinSuggestionView.getVisibility() == 0);
        if (this.activity.pinSuggestionView.getVisibility() == 0) {
            // The scroll is posted to the scroll view rather than done here, so it runs after this
            // change is processed and brings the visible suggestion into view.
            this.activity.scrollView.post(new ScrollToBottomTask(this));
        }
    }
}
