/*
 * Key listener that OwnProfileFragment sets on the mood input. Every key event is logged as a
 * gesture, and only the key-up of Enter does anything more.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.app.AppLogger;

final class ProfileKeyListener implements View.OnKeyListener {

    final OwnProfileFragment owner;

    ProfileKeyListener(OwnProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        AppLogger.logGestureEvent("onKeyListener", (Class<?>) OwnProfileFragment.class);
        // Releasing Enter hides the keyboard and drops focus. The key is not consumed.
        if (keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
            // Acting on ACTION_UP alone means one Enter press triggers this once rather than on
            // both the down and the up event.
            InputMethodManager imm = (InputMethodManager) owner.getActivity().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
        return false;
    }

}
