/*
 * Restores an edit field's normal look when it loses focus, and refills it with the fragment's
 * default value if it was left blank.
 */
package com.calvilio.ui.channels;

import android.view.View;
import android.widget.EditText;

import com.app.R;
import com.app.util.StringUtils;

final class EditTextFocusListener implements View.OnFocusChangeListener {
    final ChannelDetailsFragment owner;

    EditTextFocusListener(ChannelDetailsFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Only focus loss is handled; gaining focus leaves the field unchanged.
        if (!hasFocus) {
            EditText edittext = (EditText) view;
            edittext.setBackgroundResource(R.drawable.edit_background);
            // Padding is set after the background because a new background drawable can replace
            // the view's padding. The values are 15 px on each side.
            edittext.setPadding(15, 15, 15, 15);
            if (StringUtils.isBlank(((EditText) view).getText().toString())) {
                edittext.setText(owner.defaultValue);
            }
        }
    }
}
