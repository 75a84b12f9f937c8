/*
 * Shows the activity's historyOptions list as radio buttons and checks the one whose duration is
 * the activity's selectedOption. The count and items are read from the activity's list on each
 * call, so changes to it appear after notifyDataSetChanged. Each bind attaches a fresh click
 * listener that updates selectedOption and refreshes this adapter.
 */
package com.app.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RadioButton;

import com.app.R;

final class HistoryOptionAdapter extends BaseAdapter implements ListAdapter {

    final GroupChatHistorySettingsActivity activity;
    
	private final LayoutInflater inflater;
	
	@Override
	public final Object getItem(int position) {
		return this.getHistoryOption(position);
	}

	public HistoryOptionAdapter(GroupChatHistorySettingsActivity activity, Context context) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		final HistoryOptionViewHolder holder;
		
		// A null convertView means a new row; otherwise the holder is taken from the tag, so
		// findViewById runs only once per row.
		if (convertView == null) {
			holder = new HistoryOptionViewHolder(activity);
			convertView = inflater.inflate(R.layout.list_item_group_chat_history_setting, parent, false);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.historyRadioButton);
			
			convertView.setTag(holder);
		} else {
			holder = (HistoryOptionViewHolder) convertView.getTag();
		}
		
		final HistoryOption item = this.getHistoryOption(position);
		
		// Update options
		holder.radioButton.setText(item.label);
		// Enum constants compare safely by identity, and a null selection leaves every button
		// unchecked.
		holder.radioButton.setChecked(activity.selectedOption != null && activity.selectedOption == item.duration);
		
		// Listen to click
		holder.radioButton.setOnClickListener(new HistoryOptionClickListener(this, item));
		
		return convertView;
	}

	@Override
	public final long getItemId(int position) {
		// Ids are just positions, so they shift if historyOptions changes.
		return position;
	}

	@Override
	public final int getCount() {
		return activity.historyOptions.size();
	}
	
	private HistoryOption getHistoryOption(int position) {
		return activity.historyOptions.get(position);
	}
}
