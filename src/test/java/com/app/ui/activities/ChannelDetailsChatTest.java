/*
 * Exercises a channel's profile screen and a subscriber's chat with the channel owner. openChannel
 * stores the channel records through Channels.hold, launches the app, opens the channel from My
 * channels and builds the screen. openDetails goes on from that screen's overflow menu to
 * ChannelDetailsActivity and waits until its name field is filled. Each test first holds
 * ChannelReadTest's subscribed channel and then layers extra channel fields on top. It polls the
 * model until those fields show before any screen is opened.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfileManager;
import com.google.common.base.Optional;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A channel's profile (ChannelDetailsActivity) and a subscriber's chat with its owner, from My channels, over the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailsChatTest {
    static final String URI = Channels.URI;

    final UserProfileManager model = Alaska.getUserProfileManager();

    /** The channel's screen of that class, opened from My channels on the main screen from the app's start. */
    static <T extends BaseSlidingMenuActivity> T openChannel(Class<T> type) throws Exception {
        // The channel is stored as Created and as a localChannel under one URI; openFromMyChannels
        // is then asked for the entry named Home Cooking.
        Channels.hold("channel", null, new JSONObject().put("uri", URI).put("status", "Created"));
        Channels.hold("localChannel", null, new JSONObject().put("uri", URI));
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        Intent opened = Channels.openFromMyChannels(main, "Home Cooking", type);
        assertNotNull("the channel did not open", opened);
        // The type parameter gives callers the concrete screen: ViewSubscribedChannelActivity for
        // a subscriber, OwnedChannelLobbyActivity for the owner.
        return Robolectric.buildActivity(type, opened).setup().get();
    }

    /** The channel's profile, opened from the overflow menu of the channel's screen of that class. */
    static ChannelDetailsActivity openDetails(Class<? extends BaseSlidingMenuActivity> type) throws Exception {
        BaseSlidingMenuActivity channel = openChannel(type);
        Steps.tap(ChannelReadTest.overflow(channel), channel.getString(R.string.view_channel_profile));
        Intent opened = Steps.started(channel, ChannelDetailsActivity.class);
        assertNotNull("the channel's profile did not open", opened);
        ChannelDetailsActivity screen = Robolectric.buildActivity(ChannelDetailsActivity.class, opened).setup().get();
        // The profile's fields fill asynchronously; waiting up to 250 pumps for the name means
        // later reads see filled fields, and if it stays empty the assertions compare against "".
        for (int i = 0; i < 250 && text(screen, R.id.channel_details_name).isEmpty(); i++) {
            Steps.pump();
        }
        return screen;
    }

    /**
     * Reads the text of the view with that id, which must be a TextView.
     */
    static String text(ChannelDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void subscriberSeesTheProfileWithoutEditing() throws Exception {
        ChannelReadTest.holdSubscribedChannel();
        ChannelDetailsActivity screen = openDetails(ViewSubscribedChannelActivity.class);
        assertEquals("Home Cooking", text(screen, R.id.channel_details_name));
        assertEquals("Recipes for every day", text(screen, R.id.channel_details_description));
        assertEquals("555 0100", text(screen, R.id.channel_details_phone));
        // For a subscriber the phone section is visible while the email section and the edit
        // control are gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.phone_section).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.email_section).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.channel_details_edit).getVisibility());
    }

    @Test
    public void ownerSavesAChangedPhoneNumber() throws Exception {
        ChannelReadTest.holdSubscribedChannel();
        // isOwner is held on top of the subscribed channel; the loop waits until the model reports
        // it, so the screens opened next show an owned channel.
        Channels.hold("channel", null, new JSONObject().put("uri", URI).put("isOwner", true));
        for (int i = 0; i < 250 && !model.getChannel(URI).isOwner; i++) {
            Steps.pump();
        }
        ChannelDetailsActivity screen = openDetails(OwnedChannelLobbyActivity.class);
        // The edit control appears only once the details screen shows the owner's view; the phone
        // field is changed only after that.
        for (int i = 0; i < 250 && screen.findViewById(R.id.channel_details_edit).getVisibility() != View.VISIBLE; i++) {
            Steps.pump();
        }
        ((EditText) screen.findViewById(R.id.phone_edit_text)).setText("555 0199");
        // the footer's Save
        Groups.footerAction(screen, 0);
        // Waits until the shown phone changes, then requires both the model's channel and the
        // screen to carry the new number.
        for (int i = 0; i < 250 && !text(screen, R.id.channel_details_phone).equals("555 0199"); i++) {
            Steps.pump();
        }
        assertEquals("555 0199", model.getChannel(URI).phoneNumber);
        assertEquals("555 0199", text(screen, R.id.channel_details_phone));
    }

    @Test
    public void subscriberOpensAChatWithTheOwner() throws Exception {
        ChannelReadTest.holdSubscribedChannel();
        // chatEnabled and chatAvailable are held, and the loop waits for chatAvailable in the
        // model before the channel screen opens.
        Channels.hold("channel", null, new JSONObject().put("uri", URI).put("chatEnabled", true).put("chatAvailable", true));
        for (int i = 0; i < 250 && !model.getChannel(URI).chatAvailable; i++) {
            Steps.pump();
        }
        ViewSubscribedChannelActivity channel = openChannel(ViewSubscribedChannelActivity.class);
        // the footer's Open chat
        Groups.footerAction(channel, 0);
        Intent opened = Steps.started(channel, ConversationActivity.class);
        assertTrue("no chat opened", opened != null);
        // The started chat's intent carries the conversation URI under "conversation_uri".
        String uri = opened.getStringExtra("conversation_uri");
        Conversation conversation = model.getConversation(uri);
        // The conversation is looked up again on each pump until isChannel is set; it must then
        // belong to the channel, with the owner's user URI as its first participant.
        for (int i = 0; i < 250 && !conversation.isChannel; i++) {
            Steps.pump();
            conversation = model.getConversation(uri);
        }
        assertEquals(URI, conversation.channelId);
        assertEquals("bbmpim://user/id/chef", conversation.participants.get(0));
        // the chat screen keeps the channel's bar when the channel changes instead of building another
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, opened).setup().get();
        // Fifty pumps run before the bar is read; customActionBar holds an Optional whose value is
        // the bar object.
        for (int i = 0; i < 50; i++) {
            Steps.pump();
        }
        Object bar = ((Optional) chat.customActionBar.get()).get();
        // Changing the description updates the channel; after the model shows it and 10 more
        // pumps, the bar must be the same ConversationTitleHelper instance, compared with ==.
        Channels.hold("channel", null, new JSONObject().put("uri", URI).put("description", "Recipes and tips"));
        for (int i = 0; i < 250 && !model.getChannel(URI).description.equals("Recipes and tips"); i++) {
            Steps.pump();
        }
        for (int i = 0; i < 10; i++) {
            Steps.pump();
        }
        assertTrue(bar instanceof ConversationTitleHelper);
        assertTrue(bar == ((Optional) chat.customActionBar.get()).get());
    }
}
