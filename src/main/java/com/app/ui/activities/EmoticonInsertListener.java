/*
 * Receives text chosen in the emoticon picker and inserts it into whichever of ProfileActivity's
 * two fields has focus, the display name from nameHolder or own_profile_mood, then leaves emoticon
 * mode.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.EditText;

import com.app.R;
import com.app.ui.EmoticonPicker;
import com.app.ui.SendEditText;
import com.app.ui.TextSelectListener;

final class EmoticonInsertListener implements TextSelectListener {
    final ProfileActivity activity;

    EmoticonInsertListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextSelected(String paramString) {
        SendEditText mMood = (SendEditText) activity.findViewById(R.id.own_profile_mood);
        View focus = activity.getCurrentFocus();
        // With no focused EditText the text is dropped and emoticon mode stays as it is; a focused
        // EditText that is neither field gets no text but still ends emoticon mode.
        if ((focus instanceof EditText)) {
            if (focus == activity.nameHolder.get()) {
                EditText nameText = (EditText) activity.nameHolder.get();
                EmoticonPicker.insertText(nameText, paramString);
            } else if (focus == mMood) {
                EmoticonPicker.insertText(mMood, paramString);
            }
            ProfileActivity.setEmoticonMode(activity, false);
            return;
        }
    }
}
