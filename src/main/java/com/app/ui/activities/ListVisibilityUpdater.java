/*
 * A background task that decides whether BroadcastActivity's suggestion list is shown. It reads
 * the current search query and the number of items in suggestionSource.
 */
package com.app.ui.activities;

import android.view.View;
import com.app.observable.BackgroundTask;

final class ListVisibilityUpdater extends BackgroundTask {
    final BroadcastActivity activity;

    ListVisibilityUpdater(BroadcastActivity activity) {
        super((byte) 0);
        this.activity = activity;
    }

    protected final void update() {
        // The list is shown only when the query is non-empty and there is at least one suggestion;
        // for example, query "an" with 0 suggestions hides it, and "an" with 2 shows it.
        if(!((String) this.activity.searchQuery.get()).isEmpty()) {
            int suggestionCount = this.activity.suggestionSource.getItems().size();
            if(suggestionCount == 0) {
                this.activity.suggestionList.setVisibility(View.GONE);
            } else {
                this.activity.suggestionList.setVisibility(View.VISIBLE);
            }
        } else {
            this.activity.suggestionList.setVisibility(View.GONE);
        }

    }
}
