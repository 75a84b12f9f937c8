/*
 * Creates and edits an own channel through the channels section of the main screen under
 * Robolectric. The first test opens My channels while no channel exists and follows the Create
 * button to the new channel screen. There it checks that a blank title is refused and a real title
 * finishes the screen, then reopens the new channel from its tile. The second test saves the owner
 * profile from the section's menu and checks that a newly opened profile screen shows the saved
 * fields.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.UserProfileManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new own channel (TestAlaska, core stand-in): created from My channels' Create button, opened in its lobby; the owner profile from the section's menu. */
@RunWith(RobolectricTestRunner.class)
public class NewChannelTest {

    final UserProfileManager model = Alaska.getModel();

    @Test
    public void createdChannelIsOwnedAndOpensInItsLobby() throws Exception {
        // My channels, empty, offers to create one; a blank name creates nothing and keeps the screen
        MainActivity main = Steps.openSection("Channel updates");
        Steps.touch(Steps.withText(main.getActionBar().getCustomView(), main.getString(R.string.my_channels)));
        // Waits up to 250 pumps for the empty My channels view, whose Create button is touched
        // next.
        for (int i = 0; i < 250 && !main.findViewById(R.id.noChannel).isShown(); i++) {
            pump();
        }
        Steps.touch(main.findViewById(R.id.createButton));
        NewChannelActivity screen = Robolectric.buildActivity(NewChannelActivity.class,
                Steps.started(main, NewChannelActivity.class)).setup().get();
        // Two spaces count as blank: the screen stays open and the model holds no local channel.
        screen.titleField.setText("  ");
        Steps.touch(screen.createButton);
        // pump(50) gives any create request time to reach the model, so a count of zero means no
        // channel was made.
        pump(50);
        assertTrue(!screen.isFinishing());
        assertEquals(0, model.getLocalChannels().size());
        screen.titleField.setText("Bikes");
        Steps.touch(screen.createButton);
        // With a real title the touch finishes the screen at once, with no pumping in between.
        assertTrue(screen.isFinishing());

        Intent opened = Channels.openFromMyChannels(main, "Bikes", OwnedChannelLobbyActivity.class);
        assertNotNull("the new channel's tile opened no lobby", opened);
        // The channel URI comes from the lobby intent, so the owner flag and the Created status
        // are checked on the channel just made.
        ChannelDetails channel = model.getChannel(opened.getStringExtra("bbm_channel_uri"));
        assertTrue(channel.isOwner);
        assertEquals("Created", channel.status);
    }

    @Test
    public void ownerProfileIsSavedAndShownAgain() throws Exception {
        MainActivity main = Steps.openSection("Channel updates");
        ChannelOwnerProfileActivity screen = openOwnerProfile(main);
        screen.ownerNameInput.setText("Ann Lee");
        screen.businessNameInput.setText("Lee Bikes");
        screen.cityInput.setText("Waterloo");
        // Save sits in the custom action bar, and pressing it finishes the screen.
        Steps.press(screen.getActionBar().getCustomView(), screen.getString(R.string.save));
        assertTrue(screen.isFinishing());
        ChannelOwnerProfileActivity again = openOwnerProfile(main);
        // The second screen fills in the saved profile only after pumping, so the loop waits up to
        // 250 pumps for the business name before all three fields are compared.
        for (int i = 0; i < 250 && !"Lee Bikes".equals(again.businessNameInput.getText().toString()); i++) {
            pump();
        }
        assertEquals("Ann Lee", again.ownerNameInput.getText().toString());
        assertEquals("Lee Bikes", again.businessNameInput.getText().toString());
        assertEquals("Waterloo", again.cityInput.getText().toString());
    }

    /** The owner profile, opened from the channels section's menu. */
    private static ChannelOwnerProfileActivity openOwnerProfile(MainActivity main) throws InterruptedException {
        // The overflow tab opens the section's slide menu, where the owner profile row is tapped;
        // the profile screen is then built from the intent that the tap started.
        Steps.touch(main.findViewById(R.id.tab_overflow));
        Steps.tap((ListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list),
                main.getString(R.string.main_edit_owner_profile));
        return Robolectric.buildActivity(ChannelOwnerProfileActivity.class,
                Steps.started(main, ChannelOwnerProfileActivity.class)).setup().get();
    }
}
