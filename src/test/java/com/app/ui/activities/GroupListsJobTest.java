package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.calvilio.group.ApiClient;
import com.calvilio.group.GroupList;
import com.calvilio.group.GroupListItem;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A group's shared lists from the app's start (its lobby's Lists tile): made, filled, ticked off, discussed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class GroupListsJobTest {

    final ApiClient groups = Alaska.getConnectionHelper();

    /** Presses the form's positive button in its header. */
    static void confirm(Activity form) {
        Steps.touch(form.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button));
    }

    /** The lists screen of a new group, from its lobby's Lists tile. */
    static GroupListsActivity listsScreen(String group) throws Exception {
        GroupLobbyActivity lobby = Groups.newGroupLobby(group);
        Steps.touch(lobby.findViewById(R.id.groupListArea));
        return GroupEventsJobTest.opened(lobby, GroupListsActivity.class);
    }

    /** Adds a list named name by the lists screen's add button and the form's Create, and opens it by a tap. */
    static GroupListItemsActivity newList(GroupListsActivity lists, String name) throws Exception {
        Steps.touch(lists.findViewById(R.id.add_list_button));
        NewListActivity form = GroupEventsJobTest.opened(lists, NewListActivity.class);
        form.titleInput.setText(name);
        confirm(form);
        assertTrue(form.isFinishing());
        Steps.tap(lists.listsGrid, name);
        return GroupEventsJobTest.opened(lists, GroupListItemsActivity.class);
    }

    /** Long-presses the item's row and touches the item's menu entry showing text (null: its bottom item). */
    static void itemMenu(GroupListItemsActivity screen, String item, String text) throws InterruptedException {
        // the user scrolls the list to its end, where the item stands
        screen.itemsList.setSelection(screen.itemsList.getCount() - 1);
        Steps.pump();
        Steps.longPress(Steps.row(screen.itemsList, item));
        if (text == null) {
            Steps.touch(screen.getSlideMenu().getView().findViewById(R.id.slide_menu_bottom_item));
        } else {
            Steps.tap((ListView) screen.getSlideMenu().getView().findViewById(R.id.slide_menu_list), text);
        }
        Steps.pump();
    }

    @Test
    public void listIsCreatedFilledCompletedCommentedAndDeleted() throws Exception {
        GroupListsActivity listsScreen = listsScreen("Gardeners");
        GroupListItemsActivity itemsScreen = newList(listsScreen, "Seeds");
        ItemList<GroupList> lists = groups.queryLists(listsScreen.getGroupUri());
        assertEquals("the new list was not listed", 1, lists.size());
        GroupList list = lists.get(0);
        assertEquals("Seeds", list.name);

        Steps.touch(itemsScreen.findViewById(R.id.add_list_item_button));
        NewListItemActivity newItem = GroupEventsJobTest.opened(itemsScreen, NewListItemActivity.class);
        newItem.titleInput.setText(" Tomatoes ");
        confirm(newItem);
        assertTrue(newItem.isFinishing());
        ItemList<GroupListItem> items = groups.queryListItems(list.uri);
        for (int i = 0; i < 250 && items.size() == 0; i++) {
            Steps.pump();
        }
        assertEquals("the new item was not listed", 1, items.size());
        assertEquals("Tomatoes", items.get(0).title);
        assertEquals("normal", items.get(0).priority.toLowerCase());

        // the item's box in the list screen ticks it off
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

        // the footer's comments action, and the comment sent by the comments screen's Send
        Groups.footerAction(itemsScreen, 0);
        GroupListsCommentActivity comments = GroupEventsJobTest.opened(itemsScreen, GroupListsCommentActivity.class);
        comments.messageInput.setText("planted on Sunday");
        Groups.footerAction(comments, 1);
        assertEquals("", comments.messageInput.getText().toString());
        for (int i = 0; i < 250 && groups.queryListComments(list.uri).size() == 0; i++) {
            Steps.pump();
        }
        assertEquals(1, groups.queryListComments(list.uri).size());
        assertEquals("planted on Sunday", groups.queryListComments(list.uri).get(0).message);

        // the list's long-press menu deletes it
        Steps.longPress(Steps.row(listsScreen.listsGrid, "Seeds"));
        Steps.touch(listsScreen.getSecondaryFragment().getView().findViewById(R.id.slide_menu_bottom_item));
        for (int i = 0; i < 250 && lists.size() > 0; i++) {
            Steps.pump();
        }
        assertEquals("the deleted list is still listed", 0, lists.size());
    }

    @Test
    public void deletedItemStaysRestorableUntilRemoved() throws Exception {
        GroupListItemsActivity screen = newList(listsScreen("Campers"), "Kit");
        // typed into the quick-add field and added by its button
        screen.addItemEdit.setText("Tent");
        Steps.touch(screen.findViewById(R.id.add_new_list_item_button));
        ItemList<GroupListItem> items = groups.queryListItems(screen.listUri);
        for (int i = 0; i < 250 && (items.size() == 0 || Steps.row(screen.itemsList, "Tent") == null); i++) {
            Steps.pump();
        }
        assertEquals("Tent", items.get(0).title);
        itemMenu(screen, "Tent", null);
        for (int i = 0; i < 250 && !items.get(0).deleted; i++) {
            Steps.pump();
        }
        assertTrue("a deleted item is kept, marked deleted", items.get(0).deleted);
        itemMenu(screen, "Tent", screen.getString(R.string.slide_menu_restore_deleted_item));
        for (int i = 0; i < 250 && items.get(0).deleted; i++) {
            Steps.pump();
        }
        assertFalse("the item was not restored", items.get(0).deleted);
        itemMenu(screen, "Tent", null);
        for (int i = 0; i < 250 && !items.get(0).deleted; i++) {
            Steps.pump();
        }
        itemMenu(screen, "Tent", null);
        for (int i = 0; i < 250 && items.size() > 0; i++) {
            Steps.pump();
        }
        assertEquals("the removed item is still listed", 0, items.size());
    }
}
