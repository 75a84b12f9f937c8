/*
 * Hides the soft keyboard and clears focus whenever a touch reaches its view. It always returns
 * false, so the touch is still handled normally.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class KeyboardDismissTouchListener implements View.OnTouchListener {

    final MyChannelsFragment owner;

    KeyboardDismissTouchListener(MyChannelsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Nothing is done when the fragment is detached, the window is missing or no view has
        // focus, because every later step needs the focused view.
        if (!owner.isAdded()
                || owner.getActivity().getWindow() == null
                || owner.getActivity().getWindow().getCurrentFocus() == null) {
            return false;
        }
        InputMethodManager inputManager = (InputMethodManager) owner.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(owner.getActivity().getWindow().getCurrentFocus().
                    getWindowToken(), 0);
        }
        owner.getActivity().getWindow().getCurrentFocus().clearFocus();
        return false;
    }

}
