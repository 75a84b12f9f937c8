/*
 * On any editor action from the mood field, such as Done, hides the soft keyboard and clears the
 * field's focus. It returns false so the action still gets its default handling.
 */
package com.calvilio.ui.channels;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class ProfileEditorActionListener implements TextView.OnEditorActionListener {

    final OwnProfileFragment owner;

    ProfileEditorActionListener(OwnProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
        InputMethodManager imm = (InputMethodManager) owner.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        owner.moodInput.clearFocus();
        return false;
    }

}
