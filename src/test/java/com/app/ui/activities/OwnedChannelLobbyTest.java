/*
 * Runs an own channel from its lobby under Robolectric. Each test creates and opens a channel
 * through Channels.createAndOpen from the launched main screen, then drives the lobby and the
 * screens it starts, building each from its started intent. One test posts with a picture and
 * deletes the post. One checks that a channel chat's title is bold only while its newest message
 * is an unread incoming one, and one deletes the channel. Changes pass through the shared model,
 * and each test pumps in loops of at most 250 rounds until the screens show them.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemList;
import com.app.start.LaunchScreen;
import com.calvilio.request.UriRef;
import com.calvilio.request.UserProfileManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Running an own channel from its lobby (created and opened from the app's start): a post with a picture, deleting the channel. */
@RunWith(RobolectricTestRunner.class)
public class OwnedChannelLobbyTest {

    /**
     * Read after the actions to check which posts and local channels the model still holds.
     */
    final UserProfileManager model = Alaska.getModel();

    /** Presses the shown confirm dialog's action button, "Delete" */
    static void pressDelete(android.app.Activity lobby) {
        ArrayList<View> found = new ArrayList<View>();
        // Collects every view in the latest dialog whose text is Delete, then touches only the
        // buttons, because other text in the dialog can hold the same word.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found,
                lobby.getString(R.string.delete), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                Steps.touch(view);
            }
        }
    }

    @Test
    public void postWithPictureIsShownInTheLobbyAndDeleted() throws Exception {
        OwnedChannelLobbyActivity lobby = Channels.createAndOpen((MainActivity) LaunchScreen.openFromLauncher(), "Trails");
        String uri = lobby.getChannelUri();
        // A 40 by 30 red PNG is written to the cache, so the picker result below can name a real
        // file.
        File picture = new File(lobby.getCacheDir(), "ride.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // The lobby's footer bar holds the add post action; the compose screen is built from the
        // intent it starts.
        Steps.touch(Steps.withText(lobby.findViewById(R.id.footer_action_bar), lobby.getString(R.string.add_channel_post)));
        Intent compose = Shadows.shadowOf(lobby).getNextStartedActivity();
        AddChannelPostActivity post = Robolectric.buildActivity(AddChannelPostActivity.class, compose).setup().get();
        post.titleEditText.setText("Sunday ride");
        post.messageEditText.setText("Meet at nine");
        Steps.touch(post.addPictureButton);
        Intent pick = Shadows.shadowOf(post).getNextStartedActivityForResult().intent;
        // The result carries result code 10 and an imageUrl extra with the file path; the loop
        // then waits until the post screen sets savedText, which shows it took the picture in.
        Shadows.shadowOf(post).receiveResult(pick, 10, new Intent().putExtra("imageUrl", picture.getPath()));
        for (int i = 0; i < 250 && post.savedText == null; i++) {
            pump();
        }
        assertNotNull("the picture was never taken into the post", post.savedText);
        // The positive button in the custom action bar sends the post and finishes the screen.
        Steps.touch(post.getActionBar().getCustomView().findViewById(R.id.header_action_bar_positive_button));
        assertTrue(post.isFinishing());

        TextView title = (TextView) lobby.findViewById(R.id.channel_post_last_title);
        // The lobby shows the newest post's title, text and picture; the loop waits for the title
        // before all three are checked.
        for (int i = 0; i < 250 && !"Sunday ride".equals(title.getText().toString()); i++) {
            pump();
        }
        assertEquals("Sunday ride", title.getText().toString());
        assertEquals("Meet at nine", ((TextView) lobby.findViewById(R.id.channel_post_last_content)).getText().toString());
        assertEquals(View.VISIBLE, lobby.findViewById(R.id.channel_post_picture).getVisibility());

        // the owner deletes it from the posts (a long press gives the post's menu): the pane offers to post again
        Steps.touch(lobby.findViewById(R.id.channel_posts_area));
        ViewOwnedChannelActivity posts = Robolectric.buildActivity(ViewOwnedChannelActivity.class,
                Steps.started(lobby, ViewOwnedChannelActivity.class)).setup().get();
        // The long press lands on the title text inside the post's row.
        Steps.longPress(Steps.withText(Steps.row(posts.postList, "Sunday ride"), "Sunday ride"));
        // The post's menu shows in the screen's secondary fragment, where Delete post is touched
        // before the confirm dialog opens.
        View menu = posts.getSecondaryFragment().getView();
        Steps.touch(Steps.withText(menu, posts.getString(R.string.delete_post)));
        pressDelete(posts);
        // Once the only post is deleted, the lobby shows its post button, and the model then holds
        // no posts for the channel.
        View postButton = lobby.findViewById(R.id.channel_post_button);
        for (int i = 0; i < 250 && postButton.getVisibility() != View.VISIBLE; i++) {
            pump();
        }
        assertEquals(View.VISIBLE, postButton.getVisibility());
        assertEquals(0, model.getChannelPosts(uri, true).size());
    }

    @Test
    public void aChatsTitleIsBoldOnlyWhileItsNewestMessageIsAnUnreadIncomingOne() throws Exception {
        OwnedChannelLobbyActivity lobby = Channels.createAndOpen((MainActivity) LaunchScreen.openFromLauncher(), "Trails");
        Channels.hold("user", null, new JSONObject().put("uri", Chats.ANN).put("displayName", "Ann"));
        // The conversation is marked as a channel chat with the lobby's channel id, so it is
        // listed among this channel's chats.
        Channels.hold("conversation", null, new JSONObject().put("conversationUri", "bbmpim://conversation/ann")
                .put("participants", new JSONArray().put(Chats.ANN)).put("visible", true).put("enabled", true)
                .put("isChannel", true).put("channelId", lobby.getChannelUri()));
        Channels.hold("message", null, new JSONObject().put("conv", "ann").put("senderUri", Chats.ANN).put("incoming", true)
                .put("type", "Text").put("message", "Is the trail open?"));
        Steps.touch(lobby.findViewById(R.id.channel_chats_area));
        ChannelChatListActivity chats = Robolectric.buildActivity(ChannelChatListActivity.class,
                Steps.started(lobby, ChannelChatListActivity.class)).setup().get();
        View grid = chats.findViewById(R.id.channel_chats_grid);
        for (int i = 0; i < 250 && Steps.withText(grid, "Ann") == null; i++) {
            pump();
        }
        TextView title = Steps.withText(grid, "Ann");
        // An unread incoming newest message makes the title bold.
        assertEquals(Typeface.BOLD, title.getTypeface().getStyle());

        // the owner's answer is now the chat's newest message: the row is bound again as an outgoing one
        Channels.hold("message", null, new JSONObject().put("conv", "ann").put("incoming", false)
                .put("type", "Text").put("message", "Yes, all day"));
        // Waits for the answer's text to show in the grid, which means the row has been drawn
        // again.
        for (int i = 0; i < 250 && Steps.withText(grid, "Yes, all day") == null; i++) {
            pump();
        }
        assertNotNull(Steps.withText(grid, "Yes, all day"));
        Typeface plain = Steps.withText(grid, "Ann").getTypeface();
        // A null typeface counts as plain, because a plain title can have no typeface set.
        assertTrue("the answered chat's title stayed bold", plain == null || plain.getStyle() == Typeface.NORMAL);
    }

    @Test
    public void deletedChannelLeavesTheListAndTheLobby() throws Exception {
        OwnedChannelLobbyActivity lobby = Channels.createAndOpen((MainActivity) LaunchScreen.openFromLauncher(), "Old news");
        String uri = lobby.getChannelUri();
        // ChannelReadTest.overflow opens the lobby's slide menu, whose bottom item must read
        // Delete channel.
        ChannelReadTest.overflow(lobby);
        View delete = lobby.getSlideMenu().getView().findViewById(R.id.slide_menu_bottom_item);
        assertTrue("the lobby's menu has no Delete channel", Steps.texts(delete).contains(lobby.getString(R.string.delete_channel)));
        Steps.touch(delete);
        // Pressing Delete in the confirm dialog removes the channel; the lobby then finishes and
        // starts the main screen.
        pressDelete(lobby);
        for (int i = 0; i < 250 && !lobby.isFinishing(); i++) {
            pump();
        }
        assertTrue("the lobby stayed open", lobby.isFinishing());
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(lobby).getNextStartedActivity().getComponent().getClassName());
        // No local channel may still carry the deleted URI, and the list is scanned by index.
        ItemList<UriRef> local = model.getLocalChannels();
        for (int j = 0; j < local.size(); j++) {
            assertTrue(!uri.equals(local.get(j).uri));
        }
    }
}
