/*
 * Presents the activity's sources list as attach choices, with each row showing an option's icon
 * and label. A row is inflated once and then reused: the holder built with a new row is stored as
 * its tag and read back when the row is passed in again. Positions double as item ids, and
 * getAttachment casts each source entry to ChannelAvatarAttachOption.
 */
package com.app.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.R;

final class ChannelAvatarAttachAdapter extends BaseAdapter implements ListAdapter {
  final SetChannelAvatarActivity activity;
  private final LayoutInflater inflater;

  public ChannelAvatarAttachAdapter(SetChannelAvatarActivity activity, Context context) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(context);
  }

  public final Object getItem(int i) {
    return getAttachment(i);
  }

  @Override public final int getCount() {
    // The count is read from the activity's list on every call rather than copied, so it always
    // reflects that list's current size.
    return activity.sources.size();
  }

  public final ChannelAvatarAttachOption getAttachment(int i) {
    return (ChannelAvatarAttachOption) this.activity.sources.get(i);
  }

  public final long getItemId(int i) {
    return i;
  }

  /**
   * A null view means a fresh inflate plus holder. A recycled view keeps its holder, so only the
   * icon and label are rebound for position i.
   */
  public final View getView(int i, View view, ViewGroup viewGroup) {
    ChannelAvatarAttachViewHolder channelAvatarAttachViewHolder;
    if (view == null) {
      channelAvatarAttachViewHolder = new ChannelAvatarAttachViewHolder(this.activity);
      view = this.inflater.inflate(R.layout.list_item_attach, viewGroup, false);
      channelAvatarAttachViewHolder.icon = (ImageView) view.findViewById(R.id.attachIcon);
      channelAvatarAttachViewHolder.label = (TextView) view.findViewById(R.id.attachLabel);
      view.setTag(channelAvatarAttachViewHolder);
    } else {
      channelAvatarAttachViewHolder = (ChannelAvatarAttachViewHolder) view.getTag();
    }
    ChannelAvatarAttachOption channelAvatarAttachOption = getAttachment(i);
    channelAvatarAttachViewHolder.icon.setImageResource(channelAvatarAttachOption.iconRes);
    channelAvatarAttachViewHolder.label.setText(channelAvatarAttachOption.label);
    return view;
  }
}
