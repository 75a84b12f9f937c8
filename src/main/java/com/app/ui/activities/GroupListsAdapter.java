/*
 * Binds each of a group's lists to a grid cell, with data from GroupListsLoader. Each cell shows
 * the list's name, the size of its item query, a comment icon when the list has comments, and an
 * image when showSplat is set.
 */
package com.app.ui.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.R;
import com.calvilio.group.GroupList;
import com.app.ui.InlineImageTextView;
import com.app.ui.ProviderBackedAdapter;

final class GroupListsAdapter extends ProviderBackedAdapter {
    final GroupListsActivity activity;

    @Override
    protected void bindView(View view, Object obj)
    {
        obj = (GroupList)obj;
        InlineImageTextView groupitem = (InlineImageTextView)view.findViewById(R.id.lists_label);
        groupitem.setText(((GroupList) (obj)).name);
        // A layout listener caps the label at as many lines as its height holds.
        groupitem.getViewTreeObserver().addOnGlobalLayoutListener(new LabelMaxLinesLayoutListener(this, groupitem));
        ((TextView)view.findViewById(R.id.lists_number)).setText((new StringBuilder()).append("").append(activity.service.queryListItems(((GroupList) (obj)).uri).size()).toString());
        ImageView commentView = (ImageView)view.findViewById(R.id.lists_comment);
        ImageView imageview = (ImageView)view.findViewById(R.id.lists_splat);
        // INVISIBLE keeps the comment icon's space, while the splat image uses GONE and gives up
        // its space.
        if (activity.service.queryListComments(((GroupList) (obj)).uri).size() > 0)
        {
            commentView.setVisibility(View.VISIBLE);
        } else
        {
            commentView.setVisibility(View.INVISIBLE);
        }
        if (((GroupList) (obj)).showSplat)
        {
            imageview.setVisibility(View.VISIBLE);
        } else
        {
            imageview.setVisibility(View.GONE);
        }
    }

    public GroupListsAdapter(GroupListsActivity activity1)
    {
        // The loader reads the activity's service, group URI and grid, so those must be set by the
        // time it computes.
        super(new GroupListsLoader(activity1));
        activity = activity1;
    }

    @Override
    protected View createView(int i, View view, ViewGroup viewgroup)
    {
        return LayoutInflater.from(activity).inflate(R.layout.list_item_group_list, viewgroup, false);
    }
}
