/*
 * Shows each join method entry of the activity's current stats as a method label and a count.
 * Every call reads activity.stats.joinMethods directly, so the list reflects whichever stats
 * object the activity last stored. Rows share a single layout and cache their two text views in a
 * JoinMethodViewHolder tag.
 */
package com.app.ui.activities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.app.AppLogger;
import com.app.R;

import org.json.JSONException;
import org.json.JSONObject;

final class JoinMethodAdapter extends BaseAdapter implements ListAdapter {

    private final LayoutInflater inflater;
    final ChannelStatsActivity activity;

    public JoinMethodAdapter(ChannelStatsActivity channelstatsactivity, Context context) {
        super();
        activity = channelstatsactivity;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final long getItemId(int i) {
        return (long) i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewgroup) {
        JoinMethodViewHolder joinmethodviewholder;
        if (view == null) {
            joinmethodviewholder = new JoinMethodViewHolder(this);
            // The layout id comes from getItemViewType, which returns join_method_item for every
            // position.
            view = inflater.inflate(getItemViewType(i), viewgroup, false);
            joinmethodviewholder.methodView = (TextView) view.findViewById(R.id.join_method_item_method);
            joinmethodviewholder.countView = (TextView) view.findViewById(R.id.join_method_item_count);
            view.setTag(joinmethodviewholder);
        } else {
            joinmethodviewholder = (JoinMethodViewHolder) view.getTag();
        }
        JSONObject jsonobject = (JSONObject) activity.stats.joinMethods.get(i);

        // Defaults cover failed reads: if reading method fails, both stay at their defaults; if
        // only count fails, method keeps its parsed value and the count shows 0.
        String s = "";
        String s1 = "0";
        try {
            s = jsonobject.getString("method");
            s1 = jsonobject.getString("count");
        } catch (JSONException e) {
            AppLogger.logError(e);
        }
        // The raw method string is turned into a display label by the activity.
        joinmethodviewholder.methodView.setText(activity.joinTypeLabel(s));
        joinmethodviewholder.countView.setText(s1);
        return view;
    }

    @Override
    public final int getCount() {
        return activity.stats.joinMethods.size();
    }

    @Override
    public final Object getItem(int i) {
        return activity.stats.joinMethods.get(i);
    }

    @Override
    public final int getViewTypeCount() {
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        return activity.stats.joinMethods.isEmpty();
    }

    @Override
    public final int getItemViewType(int i) {
        return R.layout.join_method_item;
    }
}
