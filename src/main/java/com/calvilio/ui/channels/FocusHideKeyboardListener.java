/*
 * Hides the soft keyboard whenever the watched view gains or loses focus, since hasFocus is not
 * checked.
 */
package com.calvilio.ui.channels;

import android.view.View;

import com.app.util.ActivityUtils;

final class FocusHideKeyboardListener implements View.OnFocusChangeListener {
    final ChannelDetailsFragment owner;

    FocusHideKeyboardListener(ChannelDetailsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ActivityUtils.hideKeyboard(owner.activity);
    }
}
