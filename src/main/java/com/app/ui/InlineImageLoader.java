package com.app.ui;

import com.app.observable.BackgroundTask2;

/**
 * Puts the inline images into the text already in the field; tried again while the emoticons are
 * still loading.
 */
final class InlineImageLoader extends BackgroundTask2 {
    final InlineImageEditText view;

    InlineImageLoader(InlineImageEditText view) {
        this.view = view;
    }

    @Override
    protected final boolean attempt() {
        view.setInlineImageSpans(view.getText());
        return true;
    }
}
