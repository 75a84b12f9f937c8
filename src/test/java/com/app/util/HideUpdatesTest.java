/*
 * Runs the Updates feed in the started app with two contacts' status updates and a channel post
 * held by the core, and drives the feed with simulated touches. The first test checks that a tap
 * on an update's text or a post's description starts the chat or the post screen. It then checks
 * that the long-press menu's Hide updates item and the confirm dialog's last button remove Bob's
 * rows. The second test checks that hiding a channel's post sets the channel's hideUpdate flag and
 * that the Undo popup clears it again.
 */
package com.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.ui.activities.Channels;
import com.app.ui.activities.ContactsInvitesTest;
import com.app.ui.activities.ConversationActivity;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import com.app.ui.activities.ViewChannelPostActivity;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The recent-updates feed from the app's start (TestAlaska): two contacts' updates and a channel's post, a tap on the text opens the chat or the post, the long-press menu hides one. */
@RunWith(RobolectricTestRunner.class)
public class HideUpdatesTest {

    /**
     * Depth-first search that returns the last Button in view order, counting the view itself
     * first; it returns null when the tree has none. With buttons A then B, it returns B.
     */
    static Button lastButton(View view) {
        Button last = view instanceof Button ? (Button) view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = lastButton(((ViewGroup) view).getChildAt(i));
            // A later child's result replaces an earlier one, so later and deeper buttons win.
            last = found != null ? found : last;
        }
        return last;
    }

    /** A finger's tap on a row's view: the list clicks the row once its pressed state has shown. */
    static void tap(View view) {
        Steps.touch(view);
        // Idles the main looper past the pressed-state duration plus 20 ms, the delay after which
        // the list performs the row's click.
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration() + 20, TimeUnit.MILLISECONDS);
    }

    /** Home Cooking's post held by the core, then the Updates section opened: its feed. */
    static ListView feedWithPost(MainActivity main) throws Exception {
        // The channel is held before its post, which carries the same Channels.URI; the post's
        // timestamps are millisecond strings of the current time.
        Channels.holdChannel();
        Channels.hold("recentChannelPosts", null, new JSONObject().put("id", "1").put("postId", "1").put("channelUri", Channels.URI)
                .put("text", "Pea soup").put("description", "Soak the peas overnight").put("likeCount", "0").put("commentCount", "0")
                .put("lastUpdate", Long.toString(System.currentTimeMillis())).put("timestamp", Long.toString(System.currentTimeMillis())));
        // The section is opened only after the data is held.
        Steps.openSection(main, "Updates");
        return (ListView) main.findViewById(R.id.updates_list);
    }

    /** The long-press menu's bottom item, once it offers Hide updates. */
    static View hideItem(MainActivity main) throws InterruptedException {
        View hide = main.getSlideMenuFragment().getView().findViewById(R.id.slide_menu_bottom_item);
        // Polls until the bottom item is both shown and lists Hide updates, since the menu fills
        // after the long press. The assert then reports the texts it found.
        for (int i = 0; i < 250 && !(hide.isShown() && Steps.texts(hide).contains("Hide updates")); i++) {
            Steps.pump();
        }
        assertTrue(Steps.texts(hide).toString(), Steps.texts(hide).contains("Hide updates"));
        return hide;
    }

    @Test
    public void theFeedShowsBothUpdatesATapOpensTheChatAndItsMenuHidesOne() throws Exception {
        MainActivity main = ContactsInvitesTest.start();
        for (String id : new String[] { "ann", "bob" }) {
            // Each update's text ends in a link, and the tap below lands right of it. The
            // timestamp is in seconds here, while the post's are in milliseconds.
            Channels.hold("recentUpdate", null, new JSONObject().put("id", "up-" + id).put("userId", "bbmpim://user/id/" + id)
                    .put("type", "PersonalMessage").put("text", id + " is out, www.a.co").put("value", id + " is out, www.a.co").put("timestamp", System.currentTimeMillis() / 1000L));
        }
        ListView feed = feedWithPost(main);
        assertTrue(ContactsInvitesTest.shown(feed, "Bob Stone", true).contains("Ann Rivers"));

        // a tap on an update's text, off its links (here right of the link that ends it), opens what a tap on its name opens
        tap(Steps.withText(Steps.row(feed, "Status: ann is out, www.a.co"), "Status: ann is out, www.a.co"));
        Intent chat = null;
        for (int i = 0; i < 250 && chat == null; i++) {
            Steps.pump();
            chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents for other activities are dropped, so only a ConversationActivity intent ends
            // the loop.
            chat = chat == null || ConversationActivity.class.getName().equals(chat.getComponent().getClassName()) ? chat : null;
        }
        assertNotNull("no chat opened", chat);
        // The chat is addressed by ann's user URI, the author of the tapped update.
        assertEquals("bbmpim://user/id/ann", chat.getStringExtra("contextUserUri"));
        tap(Steps.withText(Steps.row(feed, "Home Cooking"), "Soak the peas overnight"));
        Intent post = Steps.started(main, ViewChannelPostActivity.class);
        assertNotNull("the channel's post did not open", post);
        // The held post has both id and postId set to 1.
        assertEquals("1", post.getStringExtra("PostKey"));

        // a long press on Bob's update opens his menu, whose bottom item hides his updates
        Steps.longPress(Steps.withText(Steps.row(feed, "Status: bob is out, www.a.co"), "Status: bob is out, www.a.co"));
        Steps.touch(hideItem(main));
        // Gives the menu time to close and the confirm dialog time to show before the dialog is
        // read.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no hide-updates dialog", dialog != null && dialog.isShowing());
        assertTrue("the box names no update type", Steps.texts(dialog.getWindow().getDecorView()).contains("Status updates"));
        // The dialog's last button confirms the hide.
        Steps.touch(lastButton(dialog.getWindow().getDecorView()));
        List<String> left = ContactsInvitesTest.shown(feed, "Bob Stone", false);
        // Bob's row is gone and Ann's remains, so only his updates were hidden.
        assertFalse(left.toString(), left.contains("Bob Stone"));
        assertTrue(left.toString(), left.contains("Ann Rivers"));
    }

    @Test
    public void hideUpdatesOfAChannelTakesItsPostOffTheFeedAndUndoBringsItBack() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        ListView feed = feedWithPost(main);
        Steps.longPress(Steps.withText(Steps.row(feed, "Home Cooking"), "Soak the peas overnight"));
        Steps.touch(hideItem(main));
        // No confirm dialog is answered here, unlike the contact case; the menu item alone takes
        // the post off.
        assertFalse(ContactsInvitesTest.shown(feed, "Home Cooking", false).contains("Home Cooking"));
        // the channel's settings switch reads this
        assertTrue(Alaska.getModel().getChannel(Channels.URI).hideUpdate);
        // Undo sits in the latest popup window the app showed. Pressing it must restore both the
        // row and the flag.
        Steps.press(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Undo");
        assertTrue(ContactsInvitesTest.shown(feed, "Home Cooking", true).contains("Soak the peas overnight"));
        assertFalse(Alaska.getModel().getChannel(Channels.URI).hideUpdate);
    }
}
