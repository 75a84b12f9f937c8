/*
 * Keeps the search icon on the side that matches the text direction: after each edit it picks left
 * or right from the typed text, or from the default direction when the field is empty, and moves
 * the icon only when the side changes.
 */
package com.app.ui.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.util.ActivityUtils;

final class SearchIconTextWatcher implements TextWatcher {
    final ImageView icon;
    final EditText searchText;
    final MainActivity activity;

    SearchIconTextWatcher(MainActivity activity, ImageView imageView, EditText editText) {
        this.activity = activity;
        this.icon = imageView;
        this.searchText = editText;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.icon.getLayoutParams();
        // Tests both Gravity.LEFT bits: LEFT (3) gives 3 and RIGHT (5) gives 1, so only a
        // left-aligned icon counts.
        boolean leftToRightIcon = (layoutParams.gravity & 3) == 3;
        boolean locateIconLeft;
        if (editable == null || editable.length() <= 0) {
            locateIconLeft = ActivityUtils.isDefaultLeftToRight();
        } else {
            locateIconLeft = ActivityUtils.isLeftToRight(editable.toString());
        }
        // Skipping an unchanged side avoids a layout request on every keystroke.
        if (locateIconLeft != leftToRightIcon) {
            // Gravity.LEFT (3) or Gravity.RIGHT (5), combined with Gravity.CENTER_VERTICAL (16)
            int i = locateIconLeft ? 3 : 5;
            layoutParams.gravity = i | 16;
            this.searchText.requestLayout();
        }
    }
}
