/*
 * Holds the root and name views of one suggestion row, so that SuggestionAdapter can reach them
 * through the row's tag.
 */
package com.app.ui.activities;

import android.widget.RelativeLayout;
import android.widget.TextView;

final class SuggestionViewHolder {
    RelativeLayout root;
    TextView name;
    final SuggestionAdapter adapter;

    SuggestionViewHolder(SuggestionAdapter adapter) {
        this.adapter = adapter;
    }
}
