package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.app.ui.SectionedGridView;
import com.calvilio.request.ContactInfo;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The contacts section's menu for a category (rename, delete), from a long press on its header, in the running app (TestAlaska); its own JVM, as
 * SelectCategoryActivity keeps the model of the first app it meets. */
@RunWith(RobolectricTestRunner.class)
public class CategoryMenuTest {
    final UserProfileManager model = Alaska.getUserProfileManager();
    /** Held as the contacts section holds it; the model keeps unheld lists only weakly */
    final ItemList<ContactInfo> categories = model.getCategories();

    static Dialog answer(String name) {
        return CategoriesTest.answer(name);
    }

    /** The category of that name once listed within 5 s, else null. */
    ContactInfo category(String name) throws InterruptedException {
        pump(); // the binding to this test's core host is handed over on the main looper
        for (int i = 0; i < 250; i++) {
            for (ContactInfo category : categories.get()) {
                if (category.name.equals(name)) {
                    return category;
                }
            }
            pump();
        }
        return null;
    }

    /** Long-presses the grid's header that shows name (the finger on the header's row) and taps the menu's item showing text, or its bottom item for null. */
    static void categoryMenu(MainActivity main, String name, String text) throws InterruptedException {
        SectionedGridView grid = (SectionedGridView) main.findViewById(R.id.contacts_grid);
        int at = -1;
        for (int i = 0; i < 250 && at < 0; i++) {
            pump();
            for (int j = 0; j < grid.getChildCount() && at < 0; j++) {
                if (grid.getHeaderAt(j) != null && Steps.withText(grid.getHeaderAt(j), name) != null) {
                    at = j;
                }
            }
        }
        assertTrue("no header " + name, at >= 0);
        Steps.longPress(grid.getChildAt(at));
        pump();
        if (text == null) {
            Steps.touch(main.getSlideMenu().getView().findViewById(R.id.slide_menu_bottom_item));
        } else {
            Steps.tap((ListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list), text);
        }
    }

    @Test
    public void aCategoryIsRenamedAndDeletedFromTheContactsMenuButNeverToATakenName() throws Exception {
        // the contacts section shows its category headers once it has contacts
        ContactsGridTest.holdContacts();
        MainActivity main = Steps.openSection("Contacts");
        // the front window has the focus on a device (the grid's header long press asks for it); Robolectric's setup gives none
        ReflectionHelpers.callInstanceMethod(main.getWindow().getDecorView().getViewRootImpl(), "windowFocusChanged",
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        assertNotNull(category("Friends"));
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject()
                .put("id", 4).put("name", "Gym").put("canDelete", true)), "category"));
        assertNotNull(category("Gym"));
        categoryMenu(main, "Gym", main.getString(R.string.contact_rename_category));
        Dialog taken = answer("friends");
        assertTrue("a taken name closed the dialog", taken.isShowing());
        Steps.press(taken, main.getString(R.string.cancel));
        categoryMenu(main, "Gym", main.getString(R.string.contact_rename_category));
        answer("Climbing");
        ContactInfo climbing = category("Climbing");
        assertNotNull("the category was not renamed", climbing);
        assertEquals(4L, climbing.id);

        categoryMenu(main, "Climbing", null);
        for (int i = 0; i < 250 && categories.get().size() != 1; i++) {
            pump();
        }
        assertEquals(1, categories.get().size());
    }
}
