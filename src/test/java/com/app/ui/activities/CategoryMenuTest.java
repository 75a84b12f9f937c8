package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import com.app.Alaska;
import com.app.observable.ItemList;
import com.calvilio.request.ContactInfo;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's menu for a category (rename, delete) in the running app (TestAlaska); its own JVM, as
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

    @Test
    public void aCategoryIsRenamedAndDeletedFromTheMainScreenMenuButNeverToATakenName() throws Exception {
        assertNotNull(category("Friends"));
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject()
                .put("id", 4).put("name", "Gym").put("canDelete", true)), "category"));
        ContactInfo gym = category("Gym");
        assertNotNull(gym);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SelectCategoryActivity.renameCategory(main, gym, null);
        Dialog taken = answer("friends");
        assertTrue("a taken name closed the dialog", taken.isShowing());
        taken.dismiss();
        SelectCategoryActivity.renameCategory(main, gym, null);
        answer("Climbing");
        ContactInfo climbing = category("Climbing");
        assertNotNull("the category was not renamed", climbing);
        assertEquals(4L, climbing.id);

        for (int i = 0; i < 250 && !main.addCategoryMenu(main.getSlideMenu(), climbing); i++) {
            pump();
        }
        new CategoryMoveClickListener(main, climbing).onClick(null);
        for (int i = 0; i < 250 && categories.get().size() != 1; i++) {
            pump();
        }
        assertEquals(1, categories.get().size());
    }
}
