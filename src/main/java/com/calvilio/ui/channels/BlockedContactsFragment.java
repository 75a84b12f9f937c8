/*
 * Abstract list screen for blocked items, where subclasses supply the items through loadItems and
 * carry out removal in deleteItems. A long-click stores the item in selectedItem and starts a
 * lookup task. selectedItem acts as a one-at-a-time guard and stays set until finishLookup or
 * onMenuClosed clears it. showItemMenu fills a slide menu with a select-more entry and a remove
 * button. Multi-selection runs through a SelectionActionMode built in onCreateView, and its
 * contextual delete passes the chosen items to deleteItems.
 */
package com.calvilio.ui.channels;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.app.Alaska;
import com.app.AppLogger;
import com.app.R;
import com.app.observable.ItemSource;
import com.app.observable.Task;
import com.calvilio.request.UserProfileManager;
import com.app.request.model.JsonRecord;
import com.app.ui.ChatItemListener;
import com.app.ui.SelectionActionMode;
import com.app.ui.slidingmenu.SlidingMenuItem;

import java.util.ArrayList;
import java.util.List;

public abstract class BlockedContactsFragment<T, K> extends Fragment
    implements ChatItemListener
{

    public BlockedContactsFragment()
    {
        // Stays null until onCreateView builds the action mode over the list, so every method that
        // touches actionHelper depends on the view having been created first.
        actionHelper = null;
    	selectedItem = null;
        store = Alaska.getProfileManager();
        // The lookup task receives this fragment and is started only from onItemLongClick.
        selectionObserver = new BlockedContactLookupTask(this);
    }

    // Fills the slide menu for a long-clicked item with a "select more" entry and a remove entry.
    static void showItemMenu(BlockedContactsFragment fragment, SlideMenuFragment menu, String title, String subtitle)
    {
        List<SlidingMenuItem> items = new ArrayList<>();
        // Header row built from the given title and subtitle.
        SlidingMenuItem header = new SlidingMenuItem(null, title, subtitle);
        items.add(new SlidingMenuItem(R.id.slide_menu_item_common_select_more,
                Integer.valueOf(R.drawable.ic_overflow_select_more),
                fragment.getString(R.string.blocked_group_update_select_more), null));
        menu.setItemClickListener(new ContactMenuItemListener(fragment, items));
        // The remove entry is passed as a separate bottom item, so its clicks reach
        // ContactBottomClickListener rather than the item listener set above.
        menu.setItems(items, header,
                new SlidingMenuItem(Integer.valueOf(R.drawable.ic_overflow_delete),
                fragment.getString(R.string.blocked_group_update_remove), null));
        menu.setBottomClickListener(new ContactBottomClickListener(fragment));
    }

    // Lets the next long-click start a new lookup.
    static void finishLookup(BlockedContactsFragment fragment)
    {
        fragment.selectedItem = null;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_blocked_contacts, viewgroup, false);

        final ListView lv;
        PackOwnerLoader adapter = new PackOwnerLoader(this, getActivity(), loadItems());
        lv = (ListView)view.findViewById(R.id.blocked_items_list);
        // An empty footer is added before setAdapter, which older ListView releases require for
        // footer views.
        lv.addFooterView(new View(getActivity()));

        lv.setAdapter(adapter);
        // The empty layout is shown in place of the list whenever the adapter has no items.
        lv.setEmptyView(view.findViewById(R.id.empty_layout));

        AppLogger.logLifecycleEvent("onCreateView", BlockedContactsFragment.class);
        listView = lv;
        actionHelper = new SelectionActionMode(this, R.menu.blocked_contacts_select_more, listView, null);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
        AppLogger.logLifecycleEvent("onActivityCreated", BlockedContactsFragment.class);
    }

    @Override
    public final boolean onActionItemClicked(MenuItem menuitem)
    {
        // Only contextual_delete is handled, and any other item returns false, which reports the
        // click as not consumed.
        switch(menuitem.getItemId())
        {
        default:
            return false;

        case R.id.contextual_delete:
            AppLogger.logGestureEvent("onActionItemClicked", BlockedContactsFragment.class);
            List items = actionHelper.getSelectedItems();
            // The action mode is closed before deleteItems runs. An empty selection neither closes
            // it nor deletes anything, but the click still counts as handled.
            if(!items.isEmpty())
            {
                actionHelper.finish();
                deleteItems(items);
            }
            break;
        }
        return true;
    }

    @Override
    public final void onSelectionChanged(Object obj)
    {
        // Selecting a third item ends the action mode: with 3 items selected, 3 > 2 triggers
        // finish.
        if(actionHelper.getSelectedItems().size() > 2)
            actionHelper.finish();
    }

    @Override
    public final boolean onItemLongClick(Object obj)
    {
        AppLogger.logGestureEvent("mListView onItemLongClick", BlockedContactsFragment.class);
        // A long-click while a lookup is still pending is ignored. True is returned either way, so
        // the long-click is always consumed.
        if (selectedItem == null) {
           selectedItem = obj;
           selectionObserver.start();
        }
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDetach()
    {
        actionHelper.finish();
        super.onDetach();
    }

    // The item menu closed: a new long-click may pick the next item.
    public final void onMenuClosed()
    {
        selectedItem = null;
    }

    public final void resetSelection()
    {
        actionHelper.start();
    }

    abstract ItemSource<List<T>> loadItems();

    abstract void deleteItems(List<T> list);

    abstract JsonRecord getItemSection(Object obj);

    abstract Object getItemKey(Object obj);

    protected ListView listView;
    private final Task selectionObserver;
    SelectionActionMode actionHelper;
    protected final UserProfileManager store;
    Object selectedItem;
}
