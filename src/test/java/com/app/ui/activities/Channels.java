package com.app.ui.activities;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.util.ChannelUtils;
import com.calvilio.events.Message;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.UserProfileManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** What the channel tests share: a channel held by the core stand-in, and a channel opened from My channels. */
public final class Channels {
    private Channels() {
    }

    public static final String URI = "bbmc://channel/cooking";

    /** Puts an element into a list of the core stand-in, as the channel's server would hold it. */
    public static void hold(String type, String id, JSONObject element) throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        // the binding to this test's core host is handed over on the main looper
        Steps.pump();
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            Steps.pump();
        }
        ((ChatDataService) model).requests.connection.sendMessage(new Message("requestListAdd", new JSONObject()
                .put("type", type).putOpt("id", id).put("elements", new JSONArray().put(element))));
    }

    /** The screen the channel named opens from the channels section's My channels tab (as the user picks it), or null. */
    public static Intent openFromMyChannels(MainActivity main, String name, Class<?> screen) throws InterruptedException {
        Steps.openSection(main, main.getString(R.string.main_section_channels));
        Steps.touch(Steps.withText(main.getActionBar().getCustomView(), main.getString(R.string.my_channels)));
        Steps.pump();
        Steps.tap((GridView) main.findViewById(R.id.channels_grid), name);
        return Steps.started(main, screen);
    }

    /** A channel of another user, with the channels service enabled for this account. */
    public static void holdChannel() throws Exception {
        hold("global", null, new JSONObject().put("name", "channelsState").put("state", "Enabled"));
        hold("channel", null, new JSONObject().put("uri", URI).put("displayName", "Home Cooking")
                .put("description", "Recipes for every day").put("ownerUri", "bbmpim://user/id/chef"));
        // as on a device, the service state has loaded before the user acts on a channel
        for (int i = 0; i < 250 && ChannelUtils.isStatusDisabled(); i++) {
            Steps.pump();
        }
    }

    /** An own channel of that name, created from the channels section's menu (Create channel), opened in its lobby from My channels. */
    public static OwnedChannelLobbyActivity createAndOpen(MainActivity main, String name) throws InterruptedException {
        Steps.openSection(main, main.getString(R.string.main_section_channels));
        Steps.touch(main.findViewById(R.id.tab_overflow));
        Steps.tap((ListView) main.getSlideMenu().getView().findViewById(R.id.slide_menu_list), main.getString(R.string.main_create_channel));
        NewChannelActivity screen = Robolectric.buildActivity(NewChannelActivity.class,
                Steps.started(main, NewChannelActivity.class)).setup().get();
        screen.titleField.setText(name);
        Steps.touch(screen.createButton);
        Intent lobby = openFromMyChannels(main, name, OwnedChannelLobbyActivity.class);
        assertNotNull("the new channel's tile opened no lobby", lobby);
        return Robolectric.buildActivity(OwnedChannelLobbyActivity.class, lobby).setup().get();
    }
}
