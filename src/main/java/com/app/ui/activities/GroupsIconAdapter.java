/*
 * Grid adapter over the group_icons typed-array resource. The constructor reads the item count
 * once, and each getView looks up the drawable resource id for its position and sets it on a
 * reused or newly inflated row. Items carry no data objects or ids, so positions are the only link
 * back to the array.
 */
package com.app.ui.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.R;

public final class GroupsIconAdapter extends BaseAdapter {
    final GroupsIconActivity activity;
    private final LayoutInflater inflater;
    /**
     * Number of entries in group_icons, fixed at construction.
     */
    private final int count;

    public GroupsIconAdapter(GroupsIconActivity activity, Context context) {
        super();
        this.activity = activity;
        final TypedArray typedArray = context.getResources().obtainTypedArray(R.array.group_icons);
        count = typedArray.length();
        // The TypedArray must be recycled once read; the count is copied out before that.
        typedArray.recycle();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // There are no item objects; callers map a position back to group_icons themselves, as
        // GroupsIconItemClickListener does.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;

        if (rowView == null) {
            // Inflating with a null parent means the row root's layout_ attributes are not applied
            // as layout params.
            rowView = inflater.inflate(R.layout.list_item_group_icon, null);
        }

        ImageView image = (ImageView) rowView.findViewById(R.id.group_icon);
        TypedArray typedArray = activity.getResources().obtainTypedArray(R.array.group_icons);
        // An entry that is not a resource yields 0, which sets no image.
        image.setImageResource(typedArray.getResourceId(position, 0));
        typedArray.recycle();
        return rowView;
    }
}
