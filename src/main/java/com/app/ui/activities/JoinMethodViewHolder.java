/*
 * Caches a join method row's method and count text views; they are filled in by
 * JoinMethodAdapter.getView.
 */
package com.app.ui.activities;

import android.widget.TextView;

final class JoinMethodViewHolder {
    TextView methodView;
    TextView countView;

    final JoinMethodAdapter adapter;

    JoinMethodViewHolder(JoinMethodAdapter adapter) {
        this.adapter = adapter;
    }
}
