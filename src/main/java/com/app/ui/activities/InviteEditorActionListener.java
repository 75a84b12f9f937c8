/*
 * Editor listener for the invite screen's PIN field; on the done action it turns the typed text
 * into an entry of the shared targets list, then refreshes the positive button and tag views and
 * clears the field.
 */
package com.app.ui.activities;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.app.R;
import com.calvilio.invite.InviteManager;

import java.util.Locale;

final class InviteEditorActionListener implements TextView.OnEditorActionListener {
    final InviteActivity activity;

    InviteEditorActionListener(InviteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView view, int id, KeyEvent event) {
        // 6 is EditorInfo.IME_ACTION_DONE
        if (id == 6) {
            EditText editTextForPin = (EditText) view;
            // Upper-casing with Locale.US keeps the result independent of the device locale, so
            // "ab12" is tested and stored as "AB12".
            String pinString = editTextForPin.getText().toString().toUpperCase(Locale.US);
            if (InviteManager.isHexId(pinString)) {
                InviteActivity.targets.add(new InviteTarget(String.format(this.activity.getResources().getString(R.string.invite_activity_pin), new Object[]{pinString}), pinString, 0));
            } else if (!TextUtils.isEmpty(pinString)) {
                // Non-empty text that is not a hex id becomes a kind -1 target with no pin, and
                // suppressed counts each such entry; empty text adds nothing.
                InviteActivity.targets.add(new InviteTarget(pinString, null, -1));
                this.activity.suppressed++;
            }
            this.activity.updatePositiveButton();
            this.activity.refreshTagViews();
            editTextForPin.setText("");
        }
        // Returning false leaves the action unconsumed, so the editor's default handling of the
        // done key still runs.
        return false;
    }
}
