package com.app.ui;

import com.app.observable.ChangeListener;

/**
 * Rebuilds a SectionAdapter's rows when its source changes.
 */
final class SectionSourceListener implements ChangeListener {
    final SectionAdapter adapter;

    SectionSourceListener(SectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onChanged() {
        adapter.rebuild();
    }
}
