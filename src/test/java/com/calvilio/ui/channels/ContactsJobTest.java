/*
 * Holds contacts, opens the Contacts section from the app's start and deletes Ann Rivers through
 * her long-press menu and the confirmation dialog. After Delete is pressed, the test pumps up to
 * 250 rounds until her name leaves the grid's texts. It then checks that the menu closed and that
 * Bob Stone is still listed, so only the chosen contact went.
 */
package com.calvilio.ui.channels;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.AbsListView;
import com.app.R;
import com.app.ui.activities.ContactsGridTest;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The contacts section from the app's start, with contacts held by the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactsJobTest {

    @Test
    public void heldContactIsListedAndDeletedFromItsMenu() throws Exception {
        ContactsGridTest.holdContacts();
        MainActivity main = Steps.openSection("Contacts");
        AbsListView grid = (AbsListView) main.findViewById(R.id.contacts_grid);
        View ann = Steps.row(grid, "Ann Rivers");
        assertNotNull("the contact is not shown", ann);
        Steps.longPress(ann);
        pump();
        // the contact's menu: Delete stands at its bottom
        Steps.touch(main.getSlideMenu().getView().findViewById(R.id.slide_menu_bottom_item));
        // The latest dialog is the one the menu touch above just opened.
        Steps.press(ShadowDialog.getLatestDialog(), main.getString(R.string.delete));
        // The grid's texts are read afresh each round, since the removal shows up later than the
        // press.
        for (int i = 0; i < 250 && Steps.texts(grid).contains("Ann Rivers"); i++) {
            pump();
        }
        assertFalse("the deleted contact is still shown", Steps.texts(grid).contains("Ann Rivers"));
        // her menu closed with the dialog
        assertFalse("the deleted contact's menu stayed open", main.getSlidingMenu().isMenuShowing());
        assertNotNull(Steps.withText(grid, "Bob Stone"));
    }
}
