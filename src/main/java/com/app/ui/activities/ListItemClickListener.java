/*
 * Handles a tap on a suggestion in BroadcastActivity. It adds the tapped suggestion's user URI as
 * a broadcast target, then clears both the search field and the searchQuery value.
 */
package com.app.ui.activities;

import android.view.View;
import android.widget.AdapterView;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChannelPostMenuAction;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    final BroadcastActivity activity;

    ListItemClickListener(BroadcastActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppLogger.logGestureEvent("mListOnItemClickListener onItemClick", BroadcastActivity.class);
        ChannelPostMenuAction suggestion = (ChannelPostMenuAction) this.activity.suggestionAdapter.getItem(position);
        String userUri = suggestion.uri;
        // The suggestion's uri is what becomes the target string that InviteTagAdapter later
        // shows.
        this.activity.addTarget(userUri);
        // Setting the field's text makes SearchTextWatcher2 store that text as the query; the next
        // line then sets searchQuery to "" whatever text the blank resource holds.
        this.activity.searchInput.setText(this.activity.getResources().getString(R.string.blank));
        this.activity.searchQuery.set("");

    }
}
