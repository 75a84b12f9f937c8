/*
 * A list adapter that draws BroadcastActivity's recipient suggestions, one row per
 * ChannelPostMenuAction item. Items are keyed by their uri. createView inflates a row and stores a
 * SuggestionViewHolder as its tag; bindView then writes the display name that chatService returns
 * for the item's uri.
 */
package com.app.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.R;
import com.app.observable.ItemSource;
import com.calvilio.request.ChannelPostMenuAction;
import com.calvilio.request.UserProfile;
import com.app.ui.KeyedListAdapter;

public final class SuggestionAdapter extends KeyedListAdapter implements ListAdapter {
    final BroadcastActivity activity;
    private final LayoutInflater inflater;

    /**
     * Items with the same uri share a key, whatever their other fields hold.
     */
    protected final Object toKey(Object item) {
        return ((ChannelPostMenuAction) item).uri;
    }

    /**
     * Only the name is bound; the display name comes from chatService.getUser on each bind, so a
     * changed profile shows the next time the row is bound.
     */
    protected final void bindView(View view, Object item) {
        ChannelPostMenuAction suggestion = (ChannelPostMenuAction) item;
        SuggestionViewHolder holder = (SuggestionViewHolder) view.getTag();
        UserProfile user = this.activity.chatService.getUser(suggestion.uri);
        holder.name.setText(user.displayName);
    }

    public SuggestionAdapter(BroadcastActivity activity, ItemSource source, Context context) {
        super(source);
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A new row is inflated on every call and convertView is not used; the holder set as the tag
     * is how bindView finds the name view.
     */
    protected final View createView(int position, View convertView, ViewGroup parent) {
        SuggestionViewHolder holder = new SuggestionViewHolder(this);
        View itemView = this.inflater.inflate(R.layout.list_item_broadcast_suggestion, parent, false);
        holder.root = (RelativeLayout) itemView.findViewById(R.id.list_item_broadcast_suggestion_root);
        holder.name = (TextView) itemView.findViewById(R.id.list_item_broadcast_suggestion_name);
        itemView.setTag(holder);
        return itemView;
    }
}
