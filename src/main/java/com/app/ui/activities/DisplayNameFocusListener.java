/*
 * Focus listener for the display name field held in ProfileActivity.nameHolder. When the field
 * loses focus it hides the emoticon picker, replaces emoticons if the text has forbidden
 * characters, flags text that still fails, and commits the nickname unless the activity's dirty
 * flag is set. When it gains focus it clears dirty, restores the editing background and opens the
 * soft keyboard.
 */
package com.app.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.app.R;
import com.app.util.ActivityUtils;
import com.app.util.emoticon.EmoticonManager;

final class DisplayNameFocusListener implements View.OnFocusChangeListener {
    final ProfileActivity activity;

    DisplayNameFocusListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View paramView, boolean paramBoolean) {
        int i = R.drawable.edit_background;
        int j;
        // Only the view currently held by nameHolder is handled; focus changes on other views
        // match neither branch.
        if ((paramView == activity.nameHolder.get()) && (!paramBoolean)) {
            activity.hideEmoticonPicker();
            String str1 = ((EditText) activity.nameHolder.get()).getText().toString().toString();
            if (ProfileActivity.hasForbiddenChars(str1)) {
                ((EditText) activity.nameHolder.get()).setText(EmoticonManager.getInstance(activity).replaceEmoticons(str1));
            }
            // The check runs again on the rewritten text, so the error and toast appear only for
            // text that still fails after emoticon replacement.
            if (ProfileActivity.hasForbiddenChars(((EditText) activity.nameHolder.get()).getText().toString().toString())) {
                ((EditText) activity.nameHolder.get()).setError(activity.getResources().getString(R.string.profile_display_name_invalid));
                ActivityUtils.showToast(activity, activity.getString(R.string.profile_display_name_invalid), 1);
            } else {
                ((EditText) activity.nameHolder.get()).setError(null);
            }
            // A set dirty flag skips this commit and is reset, so the next loss of focus commits
            // normally.
            if (!activity.dirty) {
                String str2 = ((EditText) activity.nameHolder.get()).getText().toString();
                boolean bool = str2.isEmpty();
                j = i;
                // An empty name gets edit_background_empty, any other name edit_background;
                // padding is set again because a new background drawable can replace the view's
                // padding.
                if (bool) {
                    j = R.drawable.edit_background_empty;
                }
                paramView.setBackgroundResource(j);
                ((EditText) paramView).setPadding(5, 5, 5, 5);
                ProfileActivity.commitNickname(activity, str2);
                return;
            }
            activity.dirty = false;
            return;
        }
        // Clearing dirty here means the next loss of focus will commit; flag 2 is
        // InputMethodManager.SHOW_FORCED.
        if ((paramView == activity.nameHolder.get()) && (paramBoolean)) {
            activity.dirty = false;
            ((EditText) paramView).setBackgroundResource(R.drawable.edit_background);
            ((EditText) paramView).setPadding(5, 5, 5, 5);
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(paramView, 2);
        }
    }
}
