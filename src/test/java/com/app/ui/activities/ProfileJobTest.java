/*
 * Drives a contact's profile screen under Robolectric. carlasProfile reaches it the way a user
 * does: it opens the contacts section, long-presses the contact's row and taps the slide menu's
 * view-profile entry, then builds the ProfileActivity from the intent the main screen fired. Each
 * test starts from that screen and checks one job: a nickname saved with Enter reaches the user
 * profile manager while the display name stays, Open chat starts a conversation for the contact's
 * URI, and the emoticon picker shows again on a second opening after Back closed the first. Waits
 * on the model are bounded loops of at most 250 pump calls.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import com.app.R;
import com.app.Alaska;
import com.calvilio.request.UserProfileManager;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A contact's profile (ProfileActivity) in the running app (TestAlaska) with the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

    /**
     * Read once for each test instance; the nickname test polls it after each pump instead of
     * waiting on a callback.
     */
    final UserProfileManager model = Alaska.getUserProfileManager();

    /** Carla's profile, opened from the app's start by the contacts grid's menu for her. */
    static ProfileActivity carlasProfile() throws Exception {
        // The contacts are held before the section opens, and the row lookup below then finds the
        // contact by the name the grid shows.
        ContactsGridTest.holdContacts();
        MainActivity main = Steps.openSection("Contacts");
        Steps.longPress(Steps.row((AbsListView) main.findViewById(R.id.contacts_grid), "Carla Diaz"));
        // Lets work posted by the long press run before the slide menu's list is read.
        pump();
        Steps.tap((AbsListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list),
                main.getString(R.string.slide_menu_view_profile, "Carla Diaz"));
        // Steps.started only hands back the intent the main screen fired for ProfileActivity.
        // Robolectric does not launch it, so the test builds and sets up the activity from that
        // intent itself.
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, Steps.started(main, ProfileActivity.class)).setup().get();
        // Runs work that setup posted, so callers get a screen that has finished loading.
        pump();
        return screen;
    }

    @Test
    public void aNicknameTypedOverTheNameIsKeptForTheContact() throws Exception {
        ProfileActivity screen = carlasProfile();

        // the footer's Show barcode (a touch fails where it lies outside the window)
        Steps.touch(((ViewGroup) screen.findViewById(R.id.footer_actionbar_content)).getChildAt(3));
        // Child 3 of the footer's content is taken to be Show barcode. A change in the footer's
        // order would make this touch hit another action.
        assertNotNull("no barcode shown", Steps.started(screen, ShowBarCodeActivity.class));

        // a nickname saved with Enter
        EditText name = screen.nameHolder.get();
        Steps.touch(name);
        name.setText("Carla the Baker");
        // Both the down and the up events are sent, as a real key press does, so a listener acting
        // on either one fires.
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        String uri = "bbmpim://user/id/carla";
        // Polls for up to 250 pumps and stops early once the stored nickname starts with the typed
        // prefix. If the save never lands, the loop ends and the assertion below fails.
        for (int i = 0; i < 250 && !model.getUser(uri).nickname.startsWith("Carla the"); i++) {
            pump();
        }
        assertEquals("Carla the Baker", model.getUser(uri).nickname);
        // The display name must be unchanged, which shows the nickname is stored apart from it.
        assertEquals("Carla Diaz", model.getUser(uri).displayName);
    }

    @Test
    public void openChatOnAContactsProfileOpensTheChatWithTheContact() throws Exception {
        ProfileActivity screen = carlasProfile();
        // The footer item is looked up by its localized label, so the check does not depend on its
        // position.
        View openChat = Steps.withText(screen.footerActionBar, screen.getString(R.string.openchat));
        assertNotNull("the contact's profile offers no Open chat", openChat);
        Steps.touch(openChat);
        Intent chat = Steps.started(screen, ConversationActivity.class);
        assertNotNull("no chat opened", chat);
        // The chat is tied to the contact by the contextUserUri extra, which must equal the URI
        // the profile was opened for.
        assertEquals("bbmpim://user/id/carla", chat.getStringExtra("contextUserUri"));
    }

    @Test
    public void theEmoticonButtonShowsThePickerOnAProfileOpenedAgain() throws Exception {
        ProfileActivity screen = carlasProfile();
        Steps.touch(screen.findViewById(R.id.emoticon_button));
        // Advances the main looper's clock by 300 ms so delayed work posted by the touch runs
        // before isShown is read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue("no picker", screen.emoticonPicker.isShown());
        // Back closes the screen with its picker open
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back must finish the screen even while the picker is open.
        assertTrue(screen.isFinishing());
        // A new ProfileActivity is built here, so the second check covers a fresh instance rather
        // than the first one's leftover state.
        screen = carlasProfile();
        Steps.touch(screen.findViewById(R.id.emoticon_button));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue("no picker on the profile opened again", screen.emoticonPicker.isShown());
    }
}
