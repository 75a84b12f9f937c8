package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import com.app.Alaska;
import com.app.observable.ItemList;
import com.app.util.ChannelUtils;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.UriRef;
import com.calvilio.request.UserProfileManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A new own channel (TestAlaska, core stand-in): its owner profile, created from NewChannelActivity, opened in its lobby. */
@RunWith(RobolectricTestRunner.class)
public class NewChannelTest {

    final UserProfileManager model = Alaska.getModel();

    /** Fills the new channel screen and presses create; the listed channel of that name, else null after 5 s. */
    static ChannelDetails createChannel(UserProfileManager model, String name) throws InterruptedException {
        NewChannelActivity screen = Robolectric.buildActivity(NewChannelActivity.class).setup().get();
        screen.titleField.setText(name);
        Steps.touch(screen.createButton);
        assertTrue(screen.isFinishing());
        for (int i = 0; i < 250; i++) {
            ItemList<UriRef> local = model.getLocalChannels();
            for (int j = 0; local.isReady() && j < local.size(); j++) {
                ChannelDetails channel = model.getChannel(local.get(j).uri);
                if (name.equals(channel.displayName)) {
                    return channel;
                }
            }
            pump();
        }
        return null;
    }

    /** Opens the channel as the app does; the lobby the app started for it. */
    static OwnedChannelLobbyActivity openLobby(String channelUri) throws InterruptedException {
        android.app.Activity from = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ChannelUtils.openChannel(from, channelUri);
        Intent started = null;
        for (int i = 0; i < 250 && started == null; i++) {
            pump();
            started = Shadows.shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no screen was opened for the channel", started);
        assertEquals(OwnedChannelLobbyActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(OwnedChannelLobbyActivity.class, started).setup().get();
    }

    @Test
    public void createdChannelIsOwnedAndOpensInItsLobby() throws Exception {
        ChannelDetails channel = createChannel(model, "Bikes");
        assertNotNull("the local channels never showed the new channel", channel);
        assertTrue(channel.isOwner);
        assertEquals("Created", channel.status);
        OwnedChannelLobbyActivity lobby = openLobby(channel.uri);
        assertEquals(channel.uri, lobby.getChannelUri());
        assertTrue(!lobby.isFinishing());
    }

    @Test
    public void blankNameCreatesNothingAndKeepsTheScreen() throws Exception {
        for (int i = 0; i < 250 && !model.getLocalChannels().isReady(); i++) {
            pump();
        }
        NewChannelActivity screen = Robolectric.buildActivity(NewChannelActivity.class).setup().get();
        screen.titleField.setText("  ");
        Steps.touch(screen.createButton);
        for (int i = 0; i < 50; i++) {
            pump();
        }
        assertTrue(!screen.isFinishing());
        assertEquals(0, model.getLocalChannels().size());
    }

    @Test
    public void ownerProfileIsSavedAndShownAgain() throws Exception {
        ChannelOwnerProfileActivity screen = Robolectric.buildActivity(ChannelOwnerProfileActivity.class).setup().get();
        screen.ownerNameInput.setText("Ann Lee");
        screen.businessNameInput.setText("Lee Bikes");
        screen.cityInput.setText("Waterloo");
        new ChannelOwnerProfileSaveListener(screen).onClick(null);
        assertTrue(screen.isFinishing());
        ChannelOwnerProfileActivity again = null;
        for (int i = 0; i < 50 && (again == null || !"Lee Bikes".equals(again.businessNameInput.getText().toString())); i++) {
            pump();
            again = Robolectric.buildActivity(ChannelOwnerProfileActivity.class).setup().get();
            for (int j = 0; j < 5; j++) {
                pump();
            }
        }
        assertEquals("Ann Lee", again.ownerNameInput.getText().toString());
        assertEquals("Lee Bikes", again.businessNameInput.getText().toString());
        assertEquals("Waterloo", again.cityInput.getText().toString());
    }
}
