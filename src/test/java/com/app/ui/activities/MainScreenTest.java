package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.app.R;
import com.app.ui.slidingmenu.SlidingMenuItem;
import com.app.start.LaunchScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's slide menu: hidden at start, opened by its tab, and its items switch section. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void slideMenuOpensFromItsTabAndOpensTheSectionPicked() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        ListView menu = (ListView) main.findViewById(R.id.slide_menu_list);
        assertFalse("the menu shows over the section at start", menu.isShown());

        main.findViewById(R.id.tab_leftmenu).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(menu.isShown());

        int groups = -1;
        for (int i = 0; i < menu.getChildCount() && groups < 0; i++) {
            if (hasText(menu.getChildAt(i), "Groups")) {
                groups = i;
            }
        }
        assertTrue("no Groups item in the menu", groups >= 0);
        menu.performItemClick(menu.getChildAt(groups), groups, menu.getItemIdAtPosition(groups));
        ShadowLooper.idleMainLooper();
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertEquals(R.id.slide_menu_item_main_groups, main.getActiveSection());
    }

    /** Picks the section from the slide menu, opened by its tab, as the user does (scrolled to its row). */
    public static void openSection(MainActivity main, String name) {
        main.findViewById(R.id.tab_leftmenu).performClick();
        ShadowLooper.idleMainLooper();
        ListView menu = (ListView) main.findViewById(R.id.slide_menu_list);
        for (int p = 0; p < menu.getCount(); p++) {
            Object item = menu.getItemAtPosition(p);
            if (item instanceof SlidingMenuItem && name.equals(((SlidingMenuItem) item).getTitle())) {
                menu.setSelection(p);
                ShadowLooper.idleMainLooper();
                View row = menu.getChildAt(p - menu.getFirstVisiblePosition());
                menu.performItemClick(row, menu.getPositionForView(row), menu.getItemIdAtPosition(p));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no " + name + " item in the menu");
    }

    static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
