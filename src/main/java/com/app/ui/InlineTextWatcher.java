package com.app.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typed text gets its inline images and the "mypin" macro replaced. Changes made while doing so
 * do not start another pass.
 */
final class InlineTextWatcher implements TextWatcher {
    final InlineImageEditText view;
    private boolean applying;

    InlineTextWatcher(InlineImageEditText view) {
        this.view = view;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (applying) {
            return;
        }
        applying = true;
        try {
            view.setInlineImageSpans(editable);
        } finally {
            applying = false;
        }
    }
}
