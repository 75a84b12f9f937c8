/*
 * Key listener on ProfileActivity's name field that commits the nickname when Enter is released
 * and the dirty flag is clear, then clears focus.
 */
package com.app.ui.activities;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.app.util.ActivityUtils;

final class EnterKeyListener implements View.OnKeyListener {
    final ProfileActivity activity;

    EnterKeyListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent) {
        if ((paramKeyEvent.getAction() == KeyEvent.ACTION_UP) && (paramInt == KeyEvent.KEYCODE_ENTER) && (!activity.dirty)) {
            ProfileActivity.commitNickname(activity, ((EditText) activity.nameHolder.get()).getText().toString());
            ActivityUtils.clearFocus(activity, true);
        }
        // Returning false leaves every key event unconsumed, so the EditText and other handlers
        // still see Enter.
        return false;
    }
}
