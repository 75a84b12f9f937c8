package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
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
        ActivityController<ProfileActivity> controller = open();
        controller.get().nameHolder.b().setText("Annie");
        controller.pause();
        for (int i = 0; i < 250 && !"Annie".equals(model.getUser(URI).nickname); i++) {
            pump();
        }
        assertEquals("Annie", model.getUser(URI).nickname);
        assertEquals("Ann", model.getUser(URI).displayName);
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
