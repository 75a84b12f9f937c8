package com.app.ui;

import android.text.Editable;

/**
 * Text set on an InlineImageEditText gets its inline images at once.
 */
final class InlineEditableFactory extends Editable.Factory {
    final InlineImageEditText view;

    InlineEditableFactory(InlineImageEditText view) {
        this.view = view;
    }

    @Override
    public final Editable newEditable(CharSequence source) {
        Editable editable = super.newEditable(source);
        view.setInlineImageSpans(editable);
        return editable;
    }
}
