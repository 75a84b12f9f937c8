package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import com.app.R;
import com.app.start.LaunchScreen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The main screen's slide menu: hidden at start, opened by its tab, and its items switch section; the section's menu opens from the More tab and the Menu key. The picture question's button opens my profile. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** A finger drawn across the screen from its right edge to its left, then the slide it starts. */
    public static void swipeLeft(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        float y = screen.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, screen.getWidth() * 0.9f, y, 0));
        for (int step = 1; step <= 8; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 25, MotionEvent.ACTION_MOVE,
                    screen.getWidth() * (0.9f - step * 0.1f), y, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(down, down + 225, MotionEvent.ACTION_UP, screen.getWidth() * 0.1f, y, 0));
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The Menu key pressed and let go, as the system delivers it, then the slide it starts. */
    private static void pressMenuKey(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    @Test
    public void slideMenuOpensFromItsTabAndOpensTheSectionPickedWhoseMenuTheMoreTabAndMenuKeyOpen() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        ListView menu = (ListView) main.findViewById(R.id.slide_menu_list);
        assertFalse("the menu shows over the section at start", menu.isShown());

        Steps.openSection(main, "Groups");
        assertFalse(main.getSlidingMenu().isMenuShowing());
        assertEquals(R.id.slide_menu_item_main_groups, main.getActiveSection());

        // the More tab opens the section's menu; the Menu key closes it and opens it again; the More tab closes it
        Steps.touch(main.findViewById(R.id.tab_overflow));
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        ListView options = (ListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list);
        assertNotNull("the More tab opened no menu", Steps.row(options, main.getString(R.string.main_add_group)));
        pressMenuKey(main);
        assertFalse(main.getSlidingMenu().isMenuShowing());
        pressMenuKey(main);
        assertNotNull("the Menu key opened no menu", Steps.row(options, main.getString(R.string.main_join_group)));
        Steps.touch(main.findViewById(R.id.tab_overflow));
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse("the More tab left the menu open", main.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void menuKeyOpensTheSectionsMenuAndRunsNoItemTheUserDidNotTouch() throws Exception {
        ContactsGridTest.holdContacts();
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        ListView options = (ListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list);
        // Chats, nothing selected: the Menu key opens the chats menu, a second press closes it
        pressMenuKey(main);
        assertNotNull("the Menu key opened no menu in Chats", Steps.row(options, main.getString(R.string.broadcast_activity_title)));
        pressMenuKey(main);
        assertFalse(main.getSlidingMenu().isMenuShowing());

        // Contacts: Ann's profile opened once from her menu is not opened again by the Menu key
        Steps.openSection(main, "Contacts");
        Steps.longPress(Steps.row((AbsListView) main.findViewById(R.id.contacts_grid), "Ann Rivers"));
        Steps.pump();
        Steps.tap(options, main.getString(R.string.slide_menu_view_profile, "Ann Rivers"));
        assertNotNull("View profile opened no profile", Steps.started(main, ProfileActivity.class));
        pressMenuKey(main);
        assertNotNull("the Menu key opened no menu in Contacts", Steps.row(options, main.getString(R.string.contact_add_category)));
        assertNull("the Menu key opened Ann's profile again", Shadows.shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void addPictureButtonClosesTheQuestionAndOpensMyProfile() throws Exception {
        Activity profile = LaunchScreen.openFromLauncher(DialogInterface.BUTTON_POSITIVE);
        assertEquals(OwnProfileActivity.class, profile.getClass());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("the picture question is still open", shown.isShowing());
        }
    }
}
