/*
 * Exercises the Contacts section of the main screen with three contacts held through
 * Channels.hold. A tap opens the chat with that contact, and a long press opens the slide menu,
 * whose profile item starts the profile screen. The action bar button opens the contact picker,
 * where a tap selects one contact, and a chat's quick share bar shows the five-item attachment
 * grid. Every test calls holdContacts before Steps.openSection, so the grid has rows to find by
 * display name.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Channels.hold;
import static com.app.ui.activities.Steps.openSection;
import static com.app.ui.activities.Steps.pump;
import static com.app.ui.activities.Steps.row;
import static com.app.ui.activities.Steps.started;
import static com.app.ui.activities.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import com.app.R;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Taps and long presses on the contacts grid of the main screen, with three contacts held by the core. */
@RunWith(RobolectricTestRunner.class)
public class ContactsGridTest {

    public static void holdContacts() throws Exception {
        String[] names = {"Ann Rivers", "Bob Stone", "Carla Diaz"};
        for (String name : names) {
            String uri = "bbmpim://user/id/" + name.substring(0, name.indexOf(' ')).toLowerCase();
            // Each person is held both as a user, which carries the display name the grid's rows
            // are matched by, and as a contact.
            hold("user", null, new JSONObject().put("uri", uri).put("displayName", name));
            hold("contact", null, new JSONObject().put("uri", uri));
        }
    }

    @Test
    public void tappedContactOpensTheChatWithIt() throws Exception {
        holdContacts();
        MainActivity main = openSection("Contacts");
        tap((AbsListView) main.findViewById(R.id.contacts_grid), "Bob Stone");
        Intent chat = started(main, ConversationActivity.class);
        assertNotNull("no chat opened", chat);
        // The chat intent names the tapped contact by its user URI in contextUserUri.
        assertEquals("bbmpim://user/id/bob", chat.getStringExtra("contextUserUri"));
    }

    @Test
    public void longPressedContactsMenuOpensItsProfile() throws Exception {
        holdContacts();
        MainActivity main = openSection("Contacts");
        AbsListView grid = (AbsListView) main.findViewById(R.id.contacts_grid);
        View carla = row(grid, "Carla Diaz");
        assertNotNull(carla);
        Steps.longPress(carla);
        pump();
        AbsListView menu = (AbsListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list);
        assertTrue("the contact's menu is not shown", menu.isShown());
        // The menu item's text is the view-profile string formatted with the contact's name, so
        // the tap must match it exactly.
        tap(menu, main.getString(R.string.slide_menu_view_profile, "Carla Diaz"));
        Intent profile = started(main, ProfileActivity.class);
        assertNotNull("no profile opened", profile);
        assertEquals("bbmpim://user/id/carla", profile.getStringExtra("user_uri"));
    }

    @Test
    public void contactPickerShowsTheContactsAndATapPicksOne() throws Exception {
        holdContacts();
        MainActivity main = openSection("Contacts");
        // the action bar's new-chat button, next to the own status
        ViewGroup status = (ViewGroup) ((ViewGroup) main.getActionBar().getCustomView()).getChildAt(0);
        // The new-chat button is found by position: it is the last child of the first child of the
        // action bar's custom view.
        Steps.touch(status.getChildAt(status.getChildCount() - 1));
        Intent pick = started(main, SelectContactActivity.class);
        assertNotNull("no contact picker", pick);
        SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class, pick).setup().get();
        AbsListView list = (AbsListView) picker.findViewById(R.id.select_contact_list);
        View bob = row(list, "Bob Stone");
        assertNotNull("the picker shows no row for Bob", bob);
        tap(list, "Bob Stone");
        // A tap in the picker activates the row and records exactly one URI in selectedContacts.
        assertTrue(bob.isActivated());
        assertEquals(Collections.singletonList("bbmpim://user/id/bob"), picker.selectedContacts);
    }

    @Test
    public void chatsAttachPaneShowsItsGrid() throws Exception {
        holdContacts();
        MainActivity main = openSection("Contacts");
        tap((AbsListView) main.findViewById(R.id.contacts_grid), "Ann Rivers");
        // The chat is built straight from the intent that the tap started, then Chats.ready waits
        // for its conversation to load.
        ConversationActivity chat = Chats.ready(Robolectric.buildActivity(ConversationActivity.class,
                started(main, ConversationActivity.class)).setup().get());
        pump();
        Steps.touch(chat.findViewById(R.id.quick_share_button));
        pump();
        // The bar's child tagged 3 is the same one Chats.attach taps to reach the attachments.
        Steps.touch(((ViewGroup) chat.findViewById(R.id.quick_share_bar)).findViewWithTag(Integer.valueOf(3)));
        pump();
        AbsListView grid = (AbsListView) chat.findViewById(R.id.attachments_grid);
        assertNotNull("no attachment grid", grid);
        // The grid has five cells: picture, contact, file, location and cloud, in the order
        // Chats.attach documents.
        assertTrue("the attachment grid is not laid out", grid.isShown() && grid.getHeight() > 0 && grid.getChildCount() == 5);
        // its second item attaches a contact: the picker opens
        Steps.touch(grid.getChildAt(1));
        assertNotNull(started(chat, SelectContactActivity.class));
    }
}
