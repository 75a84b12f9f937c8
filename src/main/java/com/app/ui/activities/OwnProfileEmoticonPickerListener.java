/*
 * Receives text chosen in the emoticon picker and inserts it into the display name field.
 */
package com.app.ui.activities;

import com.app.ui.EmoticonPicker;
import com.app.ui.TextSelectListener;

/**
 * Inserts the picked emoticon into the display name field.
 */
final class OwnProfileEmoticonPickerListener implements TextSelectListener
{
    private final OwnProfileActivity activity;

    OwnProfileEmoticonPickerListener(final OwnProfileActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onTextSelected(final String text)
    {
        // When the name field is absent the chosen emoticon is dropped, with no error.
        if (this.activity.nameField.isPresent())
        {
            EmoticonPicker.insertText(this.activity.nameField.get(), text);
        }
    }
}
