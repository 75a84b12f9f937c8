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
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** A contact's profile (ProfileActivity) in the running app (TestAlaska) with the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    static final String URI = "bbmpim://user/id/ann";

    final UserProfileManager model = Alaska.getUserProfileManager();

    /** The profile of Ann, a contact held by the core, once it shows her name. */
    ActivityController<ProfileActivity> open() throws Exception {
        pump(); // the binding to this test's core host is handed over on the main looper
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            pump();
        }
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(
                new JSONObject().put("uri", URI).put("displayName", "Ann").put("pin", "2A0A0A0A")), "user"));
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(
                new JSONObject().put("uri", URI)), "contact"));
        ActivityController<ProfileActivity> controller = Robolectric.buildActivity(ProfileActivity.class,
                new Intent().putExtra("user_uri", URI)).setup();
        for (int i = 0; i < 250 && !"Ann".equals(controller.get().nameHolder.b().getText().toString()); i++) {
            pump();
        }
        assertEquals("Ann", controller.get().nameHolder.b().getText().toString());
        return controller;
    }

    @Test
    public void aNicknameTypedOverTheNameIsKeptForTheContact() throws Exception {
        // from the app's start: the contacts grid's menu for Carla opens her profile
        ContactsGridTest.holdContacts();
        MainActivity main = Steps.openSection("Contacts");
        Steps.longPress(Steps.row((AbsListView) main.findViewById(R.id.contacts_grid), "Carla Diaz"));
        pump();
        Steps.tap((AbsListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list),
                main.getString(R.string.slide_menu_view_profile, "Carla Diaz"));
        ProfileActivity screen = Robolectric.buildActivity(ProfileActivity.class, Steps.started(main, ProfileActivity.class)).setup().get();
        pump();

        // the footer's Show barcode lies inside the window
        View barcode = ((ViewGroup) screen.findViewById(R.id.footer_actionbar_content)).getChildAt(3);
        int[] at = new int[2];
        barcode.getLocationInWindow(at);
        assertTrue("the footer lies below the window", at[1] + barcode.getHeight() <= barcode.getRootView().getHeight());
        Steps.touch(barcode);
        assertNotNull("no barcode shown", Steps.started(screen, ShowBarCodeActivity.class));

        // a nickname saved with Enter
        EditText name = screen.nameHolder.b();
        Steps.touch(name);
        name.setText("Carla the Baker");
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        name.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        String uri = "bbmpim://user/id/carla";
        for (int i = 0; i < 250 && !model.getUser(uri).nickname.startsWith("Carla the"); i++) {
            pump();
        }
        assertEquals("Carla the Baker", model.getUser(uri).nickname);
        assertEquals("Carla Diaz", model.getUser(uri).displayName);
    }

    @Test
    public void theChatButtonOpensTheConversationWithTheContact() throws Exception {
        ProfileActivity screen = open().get();
        new ProfileMenuActionListener(screen).onSelected(1);
        Intent started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            pump();
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            started = started == null || ConversationActivity.class.getName().equals(started.getComponent().getClassName())
                    ? started : null;
        }
        assertNotNull("no conversation opened", started);
        assertEquals(URI, started.getStringExtra("contextUserUri"));
        assertNotNull(model.getConversation(started.getStringExtra("conversation_uri")));
    }
}
