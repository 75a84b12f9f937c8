/*
 * Shows the activity's options list as set-as rows, each with an icon and a label resolved from
 * resource ids at bind time. New rows are inflated and get a holder as their tag; recycled rows
 * reuse that holder and are only rebound. Item ids are plain positions, so the click listener
 * looks options up through getOption.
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

public final class SetAsOptionAdapter extends BaseAdapter implements ListAdapter {
  final SetAsActivity activity;
  private final LayoutInflater inflater;

  public SetAsOptionAdapter(SetAsActivity activity, Context context) {
    this.activity = activity;
    this.inflater = LayoutInflater.from(context);
  }

  @Override public final Object getItem(int position) {
    return getOption(position);
  }

  @Override public final int getCount() {
    return activity.options.size();
  }
  
  @Override public final long getItemId(int position) {
    return position;
  }

  public final SetAsOption getOption(int position) {
    // Entries are cast to SetAsOption, so the list must hold only that type or a
    // ClassCastException follows.
    return (SetAsOption) activity.options.get(position);
  }

  @Override public final View getView(int i, View convertView, ViewGroup parent) {
    SetAsOptionViewHolder setAsOptionViewHolder;
    if (convertView == null) {
      setAsOptionViewHolder = new SetAsOptionViewHolder(this, (byte) 0);
      convertView = this.inflater.inflate(R.layout.list_item_set_as, parent, false);
      setAsOptionViewHolder.icon = ((ImageView) convertView.findViewById(R.id.list_item_set_as_icon));
      setAsOptionViewHolder.label = ((TextView) convertView.findViewById(R.id.list_item_set_as_option));
      convertView.setTag(setAsOptionViewHolder);
    } else {
      setAsOptionViewHolder = (SetAsOptionViewHolder) convertView.getTag();
    }
    SetAsOption setAsOption = getOption(i);
    // The drawable and string are loaded from the activity's resources on every bind, not cached
    // in the option.
    setAsOptionViewHolder.icon.setImageDrawable(this.activity.getResources().getDrawable(setAsOption.iconRes));
    setAsOptionViewHolder.label.setText(this.activity.getResources().getString(setAsOption.labelRes));
    return convertView;
  }
}
