/*
 * Turns a live list of UserProfile items into rows, keyed by uri so the base adapter can match
 * rows to items. createView inflates an empty row. bindView fills in the display name, the avatar
 * fetched from the activity's settings by uri and avatar hash, and the status line.
 */
package com.app.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.calvilio.livelist.MessageTextFormatter;
import com.calvilio.request.UserProfile;
import com.app.observable.ItemSource;
import com.app.ui.KeyedListAdapter;
import com.app.ui.ObservingImageView;

import java.util.List;

/**
 * Contact rows of the share screen: name, avatar and status, keyed by user URI.
 */
final class ShareContactsAdapter extends KeyedListAdapter<UserProfile, String> {
    final ShareActivity activity;

    ShareContactsAdapter(final ShareActivity activity, final ItemSource<List<UserProfile>> source) {
        super(source);
        this.activity = activity;
    }

    @Override
    protected final String toKey(final UserProfile userProfile) {
        // Profiles with the same uri get the same key.
        return userProfile.uri;
    }

    @Override
    protected final View createView(final int position, final View view, final ViewGroup viewGroup) {
        // Ignores position and the passed view and always inflates a new row; false keeps it
        // detached so the list can attach it itself.
        return LayoutInflater.from(this.activity).inflate(R.layout.list_item_select_contact, viewGroup, false);
    }

    @Override
    protected final void bindView(final View view, final UserProfile userProfile) {
        ((TextView) view.findViewById(R.id.contact_name)).setText(MessageTextFormatter.getDisplayName(userProfile));
        ((ObservingImageView) view.findViewById(R.id.contact_photo)).setObservableImage(
                this.activity.settings.fetchConversation(userProfile.uri, userProfile.avatarHash));
        final TextView statusView = (TextView) view.findViewById(R.id.contact_status);
        final String status = MessageTextFormatter.getUserStatusText(this.activity, userProfile);
        statusView.setText(status);
        // An empty status hides the line with GONE, so it takes no space in the row.
        statusView.setVisibility(status.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
