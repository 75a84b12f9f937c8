/*
 * List adapter over ProfileIconSourceActivity.sources that draws each IconSourceItem as an icon
 * and label row from list_item_attach. getView inflates a row and an IconSourceViewHolder only
 * when nothing is recycled and stores the holder as the row's tag, so reused rows skip
 * findViewById. getItem and IconSourceItemClickListener both resolve positions through getSource.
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

final class IconSourceAdapter extends BaseAdapter implements ListAdapter {
    final ProfileIconSourceActivity activity;
    private final LayoutInflater inflater;

    @Override
    public final Object getItem(int paramInt) {
        return getSource(paramInt);
    }

    public IconSourceAdapter(ProfileIconSourceActivity activity, Context paramContext) {
        this.activity = activity;
        inflater = LayoutInflater.from(paramContext);
    }

    @Override
    public final int getCount() {
        return this.activity.sources.size();
    }

    @Override
    public final long getItemId(int paramInt) {
        // The position is the id, so ids are stable only while sources keeps its order.
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        IconSourceViewHolder localIconSourceViewHolder;
        if (paramView == null) {
            localIconSourceViewHolder = new IconSourceViewHolder(this.activity);
            // Inflating against the parent with attachToRoot false applies the row's layout params
            // without adding the row to the list.
            paramView = this.inflater.inflate(R.layout.list_item_attach, paramViewGroup, false);
            localIconSourceViewHolder.icon = ((ImageView) paramView.findViewById(R.id.attachIcon));
            localIconSourceViewHolder.label = ((TextView) paramView.findViewById(R.id.attachLabel));
            paramView.setTag(localIconSourceViewHolder);
        } else {
            // Every recycled view must come from this adapter, since its tag is cast to
            // IconSourceViewHolder.
            localIconSourceViewHolder = (IconSourceViewHolder) paramView.getTag();
        }
        IconSourceItem localIconSourceItem = getSource(paramInt);
        localIconSourceViewHolder.icon.setImageResource(localIconSourceItem.iconId);
        localIconSourceViewHolder.label.setText(localIconSourceItem.label);
        return paramView;
    }

    public final IconSourceItem getSource(int paramInt) {
        // The cast requires every element of sources to be an IconSourceItem; a position outside
        // sources throws from get.
        return (IconSourceItem) this.activity.sources.get(paramInt);
    }
}
