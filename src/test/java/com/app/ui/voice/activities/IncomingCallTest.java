package com.app.ui.voice.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.widget.ListView;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.ui.voice.OutgoingCallActionBar;
import com.app.ui.activities.Chats;
import com.app.ui.activities.ConversationActivity;
import com.app.ui.activities.InviteActivity;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import com.app.util.TriState;
import com.calvilio.call.VoiceCallManager;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.rim.bbm.BbmMediaCallService;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

/** A call coming in from the media stand-in opens IncomingCallActivity; sliding its bar answers (opening the chat with the caller) or rejects; the ongoing-call notification opens that chat and ends the call, giving a screen's volume keys back from the call. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {
    static final String CALLER = "bbmpim://user/id/ringer";
    static final String PIN = "2b3c4d5e";

    static void pump() throws InterruptedException {
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        Thread.sleep(20);
    }

    /** The caller calls in; the screen the app opened for it. */
    static IncomingCallActivity ring() throws Exception {
        assertTrue(BbmMediaCallService.getInstance().receiveCall(PIN) > 0);
        Intent started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            pump();
            started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("no incoming-call screen opened", started);
        assertEquals(CALLER, started.getStringExtra("com.calvilio.voice.incoming.useruri"));
        // the hint arrows loop for as long as the screen rings: frames run only as the clock moves
        ShadowChoreographer.setPaused(true);
        return Robolectric.buildActivity(IncomingCallActivity.class, started).setup().get();
    }

    /** Drags the answer bar to one end and lets go, as the user does. */
    static void slide(IncomingCallActivity screen, boolean accept) throws Exception {
        // the thumb rests mid-bar, mid-screen: the finger takes it there and draws it to the screen's edge
        int half = screen.getResources().getDisplayMetrics().widthPixels / 2;
        Steps.drag(screen.answerBar, accept ? half : -half, 0);
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) { pump(); }
        assertTrue("the screen stayed open", screen.isFinishing());
    }

    @Test
    public void slidingAcceptsOrRejectsTheIncomingCall() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        UserProfileManager model = Alaska.getModel();
        for (int i = 0; i < 250 && !model.isReady(); i++) { pump(); }
        // Rae has a picture, which the core serves
        File picture = new File(main.getCacheDir(), "rae.png");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject()
                .put("uri", CALLER).put("displayName", "Rae").put("pins", new JSONArray().put(PIN))
                .put("avatarHash", "1").put("avatarFile", picture.getPath())), "user"));
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject()
                .put("pin", PIN).put("userUri", CALLER)), "pinToUser"));
        // the user comes back from the core once both records are in, and only then is the PIN looked up
        for (int i = 0; i < 250 && model.getUser(CALLER).state != TriState.YES; i++) { pump(); }
        for (int i = 0; i < 250 && model.getChannelInfo(PIN).state != TriState.YES; i++) { pump(); }
        assertEquals("the core does not know the caller's PIN", TriState.YES, model.getChannelInfo(PIN).state);
        IncomingCallActivity screen = ring();
        // the ringing screen shows Rae's picture
        DrawableHolder face = null;
        for (int i = 0; i < 250 && (face == null || face.getBytes() == null); i++) { pump(); face = model.fetchContactConversation(model.getUser(CALLER)).get(); }
        pump();
        assertSame("the caller's picture is not shown", face.drawable, screen.incomingBackground.getDrawable());
        VoiceCallManager calls = VoiceCallManager.getInstance(screen);
        assertEquals(1, calls.getCallState());
        slide(screen, true);
        for (int i = 0; i < 250 && calls.getCallState() != 4; i++) { pump(); }
        assertEquals("the call is not connected", 4, calls.getCallState());
        assertEquals(CALLER, calls.getRemoteUri());
        // answering opens the chat with the caller (a new one: there was none) and its call bar
        Intent chat = null;
        for (int i = 0; i < 250 && (chat == null || !ConversationActivity.class.getName().equals(chat.getComponent().getClassName())); i++) {
            pump();
            chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("answering opened no chat", chat);
        String uri = chat.getStringExtra("conversation_uri");
        for (int i = 0; i < 250 && model.getConversation(uri).participants.isEmpty(); i++) { pump(); }
        assertEquals(uri, Collections.singletonList(CALLER), model.getConversation(uri).participants);
        ConversationActivity conversation = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        OutgoingCallActionBar bar = (OutgoingCallActionBar) conversation.findViewById(R.id.bbm_voice_actionbar);
        for (int i = 0; i < 250 && !bar.isBarShown(); i++) { pump(); }
        assertTrue("the chat shows no call bar", bar.isBarShown());
        // the ongoing-call notification ends the call with its End action
        NotificationManager tray = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification ongoing = null;
        for (int i = 0; i < 250 && ongoing == null; i++) { pump(); ongoing = Shadows.shadowOf(tray).getNotification(9000); }
        assertNotNull("no ongoing-call notification", ongoing);
        assertEquals(2, ongoing.actions.length);
        ongoing.contentIntent.send();
        Intent tapped = null;
        for (int i = 0; i < 250 && (tapped == null || !ConversationActivity.class.getName().equals(tapped.getComponent().getClassName())); i++) {
            pump();
            tapped = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("the notification names another chat", uri, tapped.getStringExtra("conversation_uri"));
        // the chats list holds the one chat of the call
        ListView chats = Chats.list(main);
        int rows = 0;
        for (int i = 0; i < 50; i++) {
            pump();
            rows = 0;
            for (int c = 0; c < chats.getChildCount(); c++) {
                TextView title = (TextView) chats.getChildAt(c).findViewById(R.id.chat_title);
                rows += title != null && "Rae".contentEquals(title.getText()) ? 1 : 0;
            }
        }
        assertEquals("chats with the caller", 1, rows);
        // a screen opened during the call (Invites, invite button, Invite by PIN) has its volume keys on the call; the ringing
        // screen is gone, so frames run again without the clock moving
        ShadowChoreographer.setPaused(false);
        Steps.openSection(main, "Invites");
        Steps.touch(main.findViewById(R.id.inviteButton));
        Steps.tap(ShadowAlertDialog.getLatestAlertDialog().getListView(), main.getString(R.string.invite_menu_invite_pin));
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, Steps.started(main, InviteActivity.class)).setup().get();
        assertEquals(AudioManager.STREAM_VOICE_CALL, invite.getVolumeControlStream());
        ongoing.actions[0].actionIntent.send();
        for (int i = 0; i < 250 && calls.isInCall(); i++) { pump(); }
        assertEquals("the End action did not end the call", 0, calls.getCallState());
        assertEquals(null, Shadows.shadowOf(tray).getNotification(9000));
        pump();
        // back to the stream the screen opened with
        assertEquals("the volume keys stay on the ended call", -1, invite.getVolumeControlStream());

        screen = ring();
        assertEquals(1, calls.getCallState());
        slide(screen, false);
        for (int i = 0; i < 250 && calls.isInCall(); i++) { pump(); }
        assertEquals("the rejected call is not over", 0, calls.getCallState());
    }
}
