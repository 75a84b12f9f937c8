/*
 * List adapter that shows ProfileDefaultIconActivity's iconPaths array as images: each position
 * maps to the path at the same index, and each row loads its drawable directly from that file
 * path.
 */
package com.app.ui.activities;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.R;

public final class DefaultIconAdapter extends BaseAdapter {
    final ProfileDefaultIconActivity activity;
    private final Context context;

    public DefaultIconAdapter(ProfileDefaultIconActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.activity.iconPaths.length;
    }

    @Override
    public final Object getItem(int paramInt) {
        return this.activity.iconPaths[paramInt];
    }

    @Override
    public final long getItemId(int paramInt) {
        // The position is the id, so ids stay stable only while iconPaths is unchanged.
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        LayoutInflater localLayoutInflater = (LayoutInflater) this.context.getSystemService("layout_inflater");
        // A recycled row is reused as it is; only a null convertView is inflated, with no parent,
        // from list_item_profile_icon.
        if (paramView == null) {
            paramView = localLayoutInflater.inflate(R.layout.list_item_profile_icon, null);
        }
        ((ImageView) paramView.findViewById(R.id.profile_icon)).setImageDrawable(Drawable.createFromPath(this.activity.iconPaths[paramInt]));
        return paramView;
    }
}
