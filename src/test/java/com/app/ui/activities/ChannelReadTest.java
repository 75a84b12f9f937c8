/*
 * Covers a subscriber reading a channel and one of its posts. holdSubscribedChannel stores the
 * channel with one unread post and is shared with ChannelDetailsChatTest, and overflow opens the
 * channel's slide menu. The first test opens the channel from My channels, copies and opens the
 * post, pauses to mark things read, reports the channel and leaves it. The second opens the post
 * screen directly, comments on the post, likes it and reports it. Each step polls the shared model
 * with Steps.pump, up to 250 times, before asserting.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.util.TriState;
import com.calvilio.request.ChannelPost;
import com.calvilio.request.UserProfileManager;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Reading a subscribed channel (opened from My channels) and one of its posts with comments, over the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelReadTest {
    static final String URI = Channels.URI;

    final UserProfileManager model = Alaska.getUserProfileManager();

    /** A subscribed channel with new posts, comments on, and one unread post "1". */
    static void holdSubscribedChannel() throws Exception {
        // holdChannel stores the channel first; the next hold adds subscriber, new-post, comments
        // and phone fields under the same URI.
        Channels.holdChannel();
        Channels.hold("channel", null, new JSONObject().put("uri", URI).put("isSubscriber", true)
                .put("hasNewPost", true).put("commentsEnabled", true).put("phoneNumber", "555 0100"));
        // Post "1" starts unread with zero comments and hypes, which the second test later expects
        // as "1"; counts and timestamp are held as strings.
        Channels.hold("channelPost", URI, new JSONObject().put("id", "1").put("title", "Pea soup")
                .put("body", "Soak the peas overnight").put("read", false).put("commentsCount", "0").put("hypesCount", "0")
                .put("timestamp", Long.toString(System.currentTimeMillis())));
        // the screens take the channel as the app holds it when they open
        for (int i = 0; i < 250 && !Alaska.getUserProfileManager().getChannel(URI).isSubscriber; i++) {
            Steps.pump();
        }
    }

    /** The footer's overflow, as the user presses it: the channel's menu slides in. */
    static ListView overflow(BaseSlidingMenuActivity screen) {
        // After the touch the main looper idles for 300 ms before isShown checks that the menu is
        // visible.
        Steps.touch(screen.findViewById(R.id.overflow_action));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        ListView menu = (ListView) screen.getSlideMenu().getView().findViewById(R.id.slide_menu_list);
        assertTrue("the channel's menu did not open", menu.isShown());
        return menu;
    }

    @Test
    public void subscribedChannelShowsItsPostsMarksThemReadAndCanBeLeft() throws Exception {
        // Here the app is launched before the channel records are held.
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        holdSubscribedChannel();
        Channels.hold("channel", null, new JSONObject().put("uri", URI).put("status", "Created"));
        Channels.hold("localChannel", null, new JSONObject().put("uri", URI));
        Intent opened = Channels.openFromMyChannels(main, "Home Cooking", ViewSubscribedChannelActivity.class);
        assertNotNull("the channel did not open", opened);
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<ViewSubscribedChannelActivity> controller = Robolectric.buildActivity(
                ViewSubscribedChannelActivity.class, opened).setup();
        ViewSubscribedChannelActivity screen = controller.get();
        // Waits until the adapter exists, has a row and reports loaded post ids.
        for (int i = 0; i < 250 && (screen.postAdapter == null || screen.postAdapter.getCount() < 1
                || screen.postAdapter.getLoadedPostIds().isEmpty()); i++) {
            Steps.pump();
        }
        assertEquals(1, screen.postAdapter.getCount());
        assertEquals("Pea soup", ((ChannelPost) screen.postAdapter.getItem(0)).title);
        // a post long-pressed on its title offers its menu, whose Copy post copies the body
        Steps.longPress(Steps.withText(Steps.row(screen.postList, "Pea soup"), "Pea soup"));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        Steps.tap((ListView) screen.getSlideMenu().getView().findViewById(R.id.slide_menu_list), screen.getString(R.string.channel_post_secondary_slidemenu_copy_post));
        assertEquals("Soak the peas overnight", ChatActionsTest.clipboard());
        // A tap on the same title must start ViewChannelPostActivity.
        Steps.touch(Steps.withText(Steps.row(screen.postList, "Pea soup"), "Pea soup"));
        assertNotNull("a tap opened no post", Steps.started(screen, ViewChannelPostActivity.class));
        // leaving the screen marks the channel and the posts shown as read
        controller.pause();
        // subList(0, 1).get(0) is the first post; the loop waits until hasNewPost is cleared and
        // that post is read.
        for (int i = 0; i < 250 && (model.getChannel(URI).hasNewPost || !model.getChannelPosts(URI, true).subList(0, 1).get(0).read); i++) {
            Steps.pump();
        }
        assertFalse(model.getChannel(URI).hasNewPost);
        assertTrue(model.getChannelPosts(URI, true).subList(0, 1).get(0).read);
        // The screen is resumed before its menu is used again.
        controller.resume();
        // reported from the footer's overflow menu once the user confirms, then left from its bottom item
        Steps.tap(overflow(screen), screen.getString(R.string.report_channel));
        // Reporting asks for confirmation; its yes button must end with the channel flagged.
        Steps.press(ShadowDialog.getLatestDialog(), screen.getString(R.string.channel_repost_report_post_yes));
        for (int i = 0; i < 250 && !model.getChannel(URI).flagged; i++) {
            Steps.pump();
        }
        assertTrue("not reported", model.getChannel(URI).flagged);
        overflow(screen);
        // The menu's bottom item asks to leave; confirming must finish the screen and turn the
        // channel's triState to NO.
        Steps.touch(screen.getSlideMenu().getView().findViewById(R.id.slide_menu_bottom_item));
        Steps.pump();
        Steps.press(ShadowDialog.getLatestDialog(), screen.getString(R.string.leave_label));
        for (int i = 0; i < 250 && !screen.isFinishing(); i++) {
            Steps.pump();
        }
        assertTrue("the screen stayed after leaving", screen.isFinishing());
        for (int i = 0; i < 250 && model.getChannel(URI).triState != TriState.NO; i++) {
            Steps.pump();
        }
        assertEquals(TriState.NO, model.getChannel(URI).triState);
        // My channels holds it no longer: it has no channels
        for (int i = 0; i < 250 && !main.findViewById(R.id.noChannel).isShown(); i++) {
            Steps.pump();
        }
        assertTrue("My channels still holds the channel left", main.findViewById(R.id.noChannel).isShown());
    }

    @Test
    public void commentWrittenOnAPostIsListedAndCounted() throws Exception {
        holdSubscribedChannel();
        // The post screen is built straight from an intent carrying the channel URI and PostKey
        // "1".
        ViewChannelPostActivity screen = Robolectric.buildActivity(ViewChannelPostActivity.class,
                new Intent().putExtra("bbm_channel_uri", URI).putExtra("PostKey", "1")).setup().get();
        // Waits until the post has loaded with state YES and the comment adapter exists.
        for (int i = 0; i < 250 && (screen.post == null || screen.post.state != TriState.YES || screen.commentAdapter == null); i++) {
            Steps.pump();
        }
        assertEquals("Pea soup", screen.post.title);
        screen.messageInput.setText("Works with lentils too");
        // The send action submits the comment; the input must be empty afterwards.
        screen.messageInput.onEditorAction(EditorInfo.IME_ACTION_SEND);
        for (int i = 0; i < 250 && screen.commentAdapter.getCount() < 1; i++) {
            Steps.pump();
        }
        assertEquals(1, screen.commentAdapter.getCount());
        assertEquals("Works with lentils too", ((com.calvilio.request.ChannelComment) screen.commentAdapter.getItem(0)).text);
        assertEquals("", screen.messageInput.getText().toString());
        // liked and reported from the post's menu
        screen.onMenuItemSelected(R.id.slide_menu_item_channels_like_post);
        screen.onMenuItemSelected(R.id.slide_menu_item_channels_report_post);
        Steps.press(ShadowDialog.getLatestDialog(), screen.getString(R.string.channel_repost_report_post_yes));
        // The post object is fetched once and its fields are read on each pump.
        ChannelPost post = model.getChannelPosts(URI, true).subList(0, 1).get(0);
        for (int i = 0; i < 250 && !(post.hyped && post.reported); i++) {
            Steps.pump();
        }
        // One comment and one like must leave both counts at "1".
        assertEquals("1", post.commentsCount);
        assertTrue(post.hyped);
        assertEquals("1", post.hypesCount);
        assertTrue(post.reported);
    }
}
