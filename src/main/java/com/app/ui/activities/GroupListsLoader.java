/*
 * Builds the entries for the lists grid by copying the service's query for the current group into
 * a new ArrayList each time compute runs. On a non-empty result, it also sets up the grid's empty
 * view.
 */
package com.app.ui.activities;

import android.view.View;
import com.calvilio.livelist.DerivedList;
import com.calvilio.group.GroupList;
import com.app.observable.ItemList;

import java.util.ArrayList;
import java.util.List;

final class GroupListsLoader extends DerivedList<GroupList> {
    final GroupListsActivity activity;

    GroupListsLoader(GroupListsActivity activity1)
    {
        super();
        activity = activity1;
    }

    @Override
    protected List<GroupList> compute()
    {
        ArrayList arraylist = new ArrayList();
        ItemList itemlist = activity.service.queryLists(activity.getGroupUri());
        // The empty view is set the first time a non-empty result arrives; after that, the null
        // check skips this step.
        if (!itemlist.isEmpty())
        {
            if (activity.listsGrid.getEmptyView() == null)
            {
                activity.emptyLayout.setVisibility(View.VISIBLE);
                activity.listsGrid.setEmptyView(activity.emptyLayout);
            }
            for (int i = 0; i < itemlist.size(); i++)
            {
                arraylist.add(itemlist.get(i));
            }

        }
        // An empty query yields an empty list, never null.
        return arraylist;
    }
}
