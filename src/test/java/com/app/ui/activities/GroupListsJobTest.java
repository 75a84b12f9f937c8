package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.calvilio.group.ApiClient;
import com.calvilio.group.Group;
import com.calvilio.group.GroupList;
import com.calvilio.group.GroupListItem;
import com.calvilio.group.GroupListStartNewRequest;
import com.app.ui.slidingmenu.SlidingMenuItem;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A group's shared lists in the running app (TestAlaska): made, filled, ticked off, discussed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class GroupListsJobTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    @Test
    public void listIsCreatedFilledCompletedCommentedAndDeleted() throws Exception {
        Group group = GroupsTest.createGroup(groups, "Gardeners");
        assertNotNull(group);
        Intent inGroup = new Intent().putExtra("groupUri", group.uri);
        NewListActivity newList = Robolectric.buildActivity(NewListActivity.class, inGroup).setup().get();
        newList.titleInput.setText("Seeds");
        new NewListConfirmClickListener(newList).onClick(null);
        assertTrue(newList.isFinishing());
        ItemList<GroupList> lists = groups.queryLists(group.uri);
        for (int i = 0; i < 250 && lists.size() == 0; i++) {
            Steps.pump();
        }
        assertEquals("the new list was not listed", 1, lists.size());
        GroupList list = lists.get(0);
        assertEquals("Seeds", list.name);
        GroupListsActivity listsScreen = Robolectric.buildActivity(GroupListsActivity.class, inGroup).setup().get();
        for (int i = 0; i < 250 && listsScreen.listAdapter.getCount() == 0; i++) {
            Steps.pump();
        }
        assertEquals(1, listsScreen.listAdapter.getCount());

        Intent inList = new Intent(inGroup).putExtra("listUri", list.uri);
        NewListItemActivity newItem = Robolectric.buildActivity(NewListItemActivity.class, inList).setup().get();
        newItem.titleInput.setText(" Tomatoes ");
        new NewListItemConfirmClickListener(newItem).onClick(null);
        assertTrue(newItem.isFinishing());
        ItemList<GroupListItem> items = groups.queryListItems(list.uri);
        for (int i = 0; i < 250 && items.size() == 0; i++) {
            Steps.pump();
        }
        assertEquals("the new item was not listed", 1, items.size());
        assertEquals("Tomatoes", items.get(0).title);
        assertEquals("normal", items.get(0).priority.toLowerCase());

        // the item's box in the list screen ticks it off
        GroupListItemsActivity itemsScreen = Robolectric.buildActivity(GroupListItemsActivity.class, inList).setup().get();
        for (int i = 0; i < 250 && itemsScreen.itemsAdapter.getCount() < 2; i++) {
            Steps.pump();
        }
        assertEquals("a section header and the item", 2, itemsScreen.itemsAdapter.getCount());
        assertFalse("the empty list's text shows over the item", itemsScreen.findViewById(R.id.list_items_empty_layout).isShown());
        // the user scrolls the list to its end, where the item stands
        itemsScreen.itemsList.setSelection(itemsScreen.itemsList.getCount() - 1);
        Steps.pump();
        CheckBox done = (CheckBox) Steps.row(itemsScreen.itemsList, "Tomatoes").findViewById(R.id.listitem_completed_checkbox);
        assertFalse(done.isChecked());
        Steps.touch(done);
        for (int i = 0; i < 250 && !"Completed".equals(items.get(0).status); i++) {
            Steps.pump();
        }
        assertEquals("Completed", items.get(0).status);
        // a finger's tap on the item's name opens the item once the row has shown pressed
        Steps.touch(Steps.withText(Steps.row(itemsScreen.itemsList, "Tomatoes"), "Tomatoes"));
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration() + 20, TimeUnit.MILLISECONDS);
        Intent edit = Steps.started(itemsScreen, EditListItemActivity.class);
        assertNotNull("the item did not open", edit);
        assertEquals(items.get(0).uri, edit.getStringExtra("itemId"));

        GroupListsCommentActivity comments = Robolectric.buildActivity(GroupListsCommentActivity.class, inList).setup().get();
        comments.messageInput.setText("planted on Sunday");
        GroupListsCommentActivity.sendComment(comments);
        assertEquals("", comments.messageInput.getText().toString());
        for (int i = 0; i < 250 && groups.queryListComments(list.uri).size() == 0; i++) {
            Steps.pump();
        }
        assertEquals(1, groups.queryListComments(list.uri).size());
        assertEquals("planted on Sunday", groups.queryListComments(list.uri).get(0).message);

        new GroupListsDeleteClickListener(listsScreen, list).onClick(null);
        for (int i = 0; i < 250 && lists.size() > 0; i++) {
            Steps.pump();
        }
        assertEquals("the deleted list is still listed", 0, lists.size());
    }

    @Test
    public void deletedItemStaysRestorableUntilRemoved() throws Exception {
        Group group = GroupsTest.createGroup(groups, "Campers");
        assertNotNull(group);
        groups.send(new GroupListStartNewRequest(group.uri, "Kit"));
        ItemList<GroupList> lists = groups.queryLists(group.uri);
        for (int i = 0; i < 250 && lists.size() == 0; i++) {
            Steps.pump();
        }
        Intent inList = new Intent().putExtra("groupUri", group.uri).putExtra("listUri", lists.get(0).uri);
        GroupListItemsActivity screen = Robolectric.buildActivity(GroupListItemsActivity.class, inList).setup().get();
        screen.addItemEdit.setText("Tent");
        new GroupListItemsAddClickListener(screen).onClick(null);
        ItemList<GroupListItem> items = groups.queryListItems(lists.get(0).uri);
        for (int i = 0; i < 250 && items.size() == 0; i++) {
            Steps.pump();
        }
        assertEquals("Tent", items.get(0).title);
        new GroupListItemsBottomMenuClickListener(screen, items.get(0)).onClick(null);
        for (int i = 0; i < 250 && !items.get(0).deleted; i++) {
            Steps.pump();
        }
        assertTrue("a deleted item is kept, marked deleted", items.get(0).deleted);
        new GroupListItemsSlideMenuListener(screen, items.get(0))
                .onItemClick(new SlidingMenuItem(R.id.slide_menu_item_options_restore, null, "", null), 0);
        for (int i = 0; i < 250 && items.get(0).deleted; i++) {
            Steps.pump();
        }
        assertFalse("the item was not restored", items.get(0).deleted);
        new GroupListItemsBottomMenuClickListener(screen, items.get(0)).onClick(null);
        for (int i = 0; i < 250 && !items.get(0).deleted; i++) {
            Steps.pump();
        }
        new GroupListItemsBottomItemListener(screen, items.get(0)).onClick(null);
        for (int i = 0; i < 250 && items.size() > 0; i++) {
            Steps.pump();
        }
        assertEquals("the removed item is still listed", 0, items.size());
    }
}
