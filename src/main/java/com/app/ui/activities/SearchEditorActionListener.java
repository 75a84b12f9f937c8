/*
 * On any editor action from the search field, filters the contacts by the field's current text and
 * sets the field's IME action to Done. Returning false lets the default handling of that action
 * run as well.
 */
package com.app.ui.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SelectContactActivity activity;

    SearchEditorActionListener(final SelectContactActivity param1SelectContactActivity) {
        this.activity = param1SelectContactActivity;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int n, final KeyEvent keyEvent) {
        this.activity.filterContacts(String.valueOf(textView.getText()));
        this.activity.searchField.setImeOptions(EditorInfo.IME_ACTION_DONE);
        return false;
    }
}
