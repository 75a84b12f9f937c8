/*
 * Lists channels for the picker. Each row is keyed by the channel uri and caches its views in a
 * ChannelPickerViewHolder on the view tag. bindView fills the title, description and avatar from a
 * ChannelDetails item, and the avatar image comes from the activity's api object.
 */
package com.app.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.R;
import com.app.observable.ItemSource;
import com.calvilio.request.ChannelDetails;
import com.app.ui.KeyedListAdapter;
import com.app.ui.ObservingImageView;

public final class ChannelPickerAdapter extends KeyedListAdapter {
	final ChannelPickerActivity activity;
	
	public ChannelPickerAdapter(final ChannelPickerActivity act, final ItemSource source) {
		super(source);
		this.activity = act;
	}

	@Override
	protected final View createView(int position, final View convertView, final ViewGroup parent) {
		// A new row is inflated on every call because convertView is not reused. Passing false
		// leaves it to the list to attach the row to the parent.
		View view = LayoutInflater.from(this.activity).inflate(R.layout.list_item_channel_picker, parent, false);
		ChannelPickerViewHolder holder = new ChannelPickerViewHolder(this, (byte) 0);
		holder.titleView = (TextView) view.findViewById(R.id.channel_picker_item_title);
		holder.descriptionView = (TextView) view.findViewById(R.id.channel_picker_item_description);
		holder.avatarView = (ObservingImageView) view.findViewById(R.id.channel_picker_item_avatar);
		view.setTag(holder);
		return view;
	}

	@Override
	protected final Object toKey(Object item) {
		return ((ChannelDetails) item).uri;
	}

	@Override
	protected final void bindView(View view, Object item) {
		final ChannelDetails c = (ChannelDetails) item;
		ChannelPickerViewHolder holder = (ChannelPickerViewHolder) view.getTag();
		holder.titleView.setText(c.displayName);
		holder.descriptionView.setText(c.description);
		holder.avatarView.setObservableImage(this.activity.api.fetchMessageConversation(c));
		
		// A null or empty description collapses the line with GONE, so it takes no space.
		holder.descriptionView.setVisibility(c.description != null && !c.description.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
