/*
 * Tests that a category created from the move-contact picker is listed and receives the
 * long-pressed contact. The contacts section is filled through ContactsGridTest.holdContacts. Ann
 * Rivers's row is long-pressed, Move contact is tapped in the slide menu, and
 * SelectCategoryActivity is built from the captured intent and has its first footer action
 * triggered. answer fills and confirms the naming dialog. category and the member loop poll the
 * shared UserProfileManager with pump until its lists catch up.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.calvilio.request.ContactInfo;
import com.calvilio.request.UserInfo;
import com.calvilio.request.UserProfileManager;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Moving a contact into a new category, from its long-press menu on the contacts section through SelectCategoryActivity, in the running app (TestAlaska). */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    /**
     * The user URI expected as the only member of the new category.
     */
    static final String URI = "bbmpim://user/id/ann";

    final UserProfileManager model = Alaska.getUserProfileManager();

    /** Types the name into the latest dialog and presses its right (positive) button. */
    static Dialog answer(String name) {
        // The dialog is whichever opened last, so answer has to run right after the action that
        // shows it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no name dialog", dialog);
        ArrayList<View> views = new ArrayList<View>();
        // collect walks the decor view depth-first, each parent before its children, so views come
        // out in layout order.
        collect(dialog.getWindow().getDecorView(), views);
        Button last = null;
        // Every EditText gets the name and only the last Button met is kept; pressing it counts on
        // the positive button being laid out last.
        for (View view : views) {
            if (view instanceof EditText) {
                ((EditText) view).setText(name);
            } else if (view instanceof Button) {
                last = (Button) view;
            }
        }
        // With no Button in the dialog, last stays null and touch receives null.
        Steps.touch(last);
        return dialog;
    }

    static void collect(View view, ArrayList<View> views) {
        views.add(view);
        // The instanceof check runs on every pass, so a plain View adds only itself.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), views);
        }
    }

    /** The category of that name once listed within 5 s, else null. */
    ContactInfo category(String name) throws InterruptedException {
        pump(); // the binding to this test's core host is handed over on the main looper
        // Scans the categories on each of up to 250 pumps; names are compared case-sensitively
        // with equals.
        for (int i = 0; i < 250; i++) {
            for (ContactInfo category : model.getCategories().get()) {
                if (category.name.equals(name)) {
                    return category;
                }
            }
            pump();
        }
        return null;
    }

    @Test
    public void addCategoryFromThePickerMovesTheContactsIntoIt() throws Exception {
        ContactsGridTest.holdContacts();
        MainActivity main = Steps.openSection("Contacts");
        // Waits until Friends is listed, so the categories are loaded before the menu is used.
        assertNotNull(category("Friends"));
        // the contact's long-press menu, its Move contact, and the picker's add-category action
        AbsListView grid = (AbsListView) main.findViewById(R.id.contacts_grid);
        Steps.longPress(Steps.row(grid, "Ann Rivers"));
        pump();
        Steps.tap((AbsListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list),
                main.getString(R.string.contextual_move_contact));
        Intent picker = Steps.started(main, SelectCategoryActivity.class);
        assertNotNull("the category picker did not open", picker);
        SelectCategoryActivity screen = Robolectric.buildActivity(SelectCategoryActivity.class, picker).setup().get();
        // Footer action 0 is the picker's add-category action, whose dialog answer then names
        // Work.
        Groups.footerAction(screen, 0);
        answer("Work");
        ContactInfo work = category("Work");
        assertNotNull("the new category is not listed", work);
        // The picker must already be finishing once Work shows up in the list.
        assertTrue(screen.isFinishing());
        // Contents are keyed by the category id as a string; the list starts empty and is polled
        // until the model fills it.
        ItemList<UserInfo> members = model.getCategoryContents(Long.toString(work.id));
        for (int i = 0; i < 250 && members.get().isEmpty(); i++) {
            pump();
        }
        // Exactly one member, and it must be Ann.
        assertEquals(1, members.get().size());
        assertEquals(URI, members.get().get(0).userUri);
    }
}
