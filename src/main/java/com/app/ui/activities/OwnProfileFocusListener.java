/*
 * Handles focus changes of an OwnProfileActivity EditText. Losing focus hides the emoticon picker,
 * strips invalid emoticon text from the display name field, and, if invalid text remains, flags
 * the name with an error and a long toast. It then styles the field by whether it is empty.
 * Gaining focus applies the normal background and forces the soft keyboard up.
 */
package com.app.ui.activities;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.app.R;
import com.app.util.ActivityUtils;
import com.app.util.emoticon.EmoticonManager;

final class OwnProfileFocusListener implements View.OnFocusChangeListener
{
    private final OwnProfileActivity activity;

    OwnProfileFocusListener(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View v, final boolean hasFocus)
    {
        if (!hasFocus) // Focus lost
        {
            // Hide emoticon picker
            this.activity.hideEmoticonPicker();

            // Display name
            final String name = ((EditText) this.activity.nameField.get())
                    .getText()
                    .toString()
                    .toString();

            // Invalid text is removed by EmoticonManager and written back into the field before
            // the check below.
            if (EmoticonManager.containsInvalidText(name))
            {
                ((EditText) this.activity.nameField.get()).setText(
                        EmoticonManager.getInstance(this.activity).removeInvalidText(name));
            }

            // The field is read again after any rewrite, so the check below tests the text now
            // shown.
            final CharSequence displayNameChars = ((EditText) this.activity.nameField.get())
                    .getText()
                    .toString()
                    .toString();
            final String displayNameStr = displayNameChars.toString();

            // An error appears only if invalid text is still present after the cleanup; otherwise
            // any earlier error is cleared by passing null.
            if (EmoticonManager.containsInvalidText(displayNameStr))
            {
                ((EditText) this.activity.nameField.get()).setError(
                        this.activity.getResources()
                                .getString(R.string.profile_display_name_invalid));

                ActivityUtils.showToast(this.activity,
                        this.activity.getString(R.string.profile_display_name_invalid),
                        Toast.LENGTH_LONG);
            }
            else
            {
                ((EditText) this.activity.nameField.get()).setError(null);
            }

            // v is the view whose focus changed, and its own text picks the background, not the
            // name field's text.
            final String text = ((EditText) v).getText().toString();

            // Padding is set again after each background change because setting a background
            // drawable can replace the view's padding.
            if (text.isEmpty())
            {
                ((EditText) v).setBackgroundResource(R.drawable.edit_background_empty);
            }
            else
            {
                ((EditText) v).setBackgroundResource(R.drawable.edit_background);
            }

            ((EditText) v).setPadding(5, 5, 5, 5);
        }
        else
        // Focus
        {
            ((EditText) v).setBackgroundResource(R.drawable.edit_background);
            ((EditText) v).setPadding(5, 5, 5, 5);

            // Show keyboard
            final InputMethodManager imm = (InputMethodManager) this.activity
                    .getSystemService(
                            Context.INPUT_METHOD_SERVICE);

            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }
}
