package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.app.Alaska;
import com.app.BrirotoManager;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.util.briroto.TicketCache;
import com.briroto.android.api.GTicket;
import com.briroto.service.LocationShareService;
import com.calvilio.ui.channels.ChatsListTest;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A running location share, changed and stopped from its chat's quick-share pane (opened from the app's start). */
@RunWith(RobolectricTestRunner.class)
public class RunningShareTest {

    /** Opens the chat's location pane again and turns the share's time picker by a finger's drag from its centre towards the hour hand's position (0 is 12 o'clock, 3 is one hour). */
    static void turnPicker(ConversationActivity a, int hour) {
        Steps.touch(a.findViewById(R.id.quick_share_button));
        Steps.touch(a.inputPanel.findViewWithTag(Integer.valueOf(2)));
        Steps.drag(a.findViewById(R.id.quick_share_briroto_timer_picker), hour == 3 ? 10 : 0, hour == 0 ? -10 : 0);
    }

    /** The share's end as the person it was sent to sees it, from the location server. */
    static long endSeenByViewer(String code) throws Exception {
        JSONObject viewer = serve("account/create?api_key=viewer").getJSONObject("response");
        String token = serve("account/login?id=" + viewer.getString("id") + "&password=" + viewer.getString("password"))
                .getJSONObject("response").getString("access_token");
        return serve("invites/" + code + "?oauth_token=" + token).getJSONObject("response").getJSONObject("ticket").getLong("end_time");
    }

    static JSONObject serve(String call) throws Exception {
        InputStream in = new URL("http://api." + LocationShareService.HOST + "/api/v1/" + call).openStream();
        try {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        } finally {
            in.close();
        }
    }

    @Test
    public void aRunningShareIsChangedAndStoppedFromTheChat() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        String uri = LocationShareTest.startChat(Alaska.getModel());
        ConversationActivity a = LocationShareTest.shareFromChat(ChatsListTest.openFromList(main, uri));
        TicketCache tickets = BrirotoManager.getInstance().getHelper();
        String code = tickets.getTicketCode(uri);
        GTicket ticket = tickets.findTicket(code);
        long before = ticket.getExpireTime();
        turnPicker(a, 3);
        Steps.touch(a.findViewById(R.id.quick_share_briroto_update));
        Steps.pump(20);
        long now = BrirotoManager.getInstance().getBriroto().getTime();
        assertTrue("the share still ends as before", ticket.getExpireTime() > before);
        assertEquals(now + 3600000L, ticket.getExpireTime(), 60000L);
        assertTrue(ticket.isActive());

        // turned back to zero, the update button stops the share; the chat can send a new one
        turnPicker(a, 0);
        Steps.touch(a.findViewById(R.id.quick_share_briroto_update));
        Steps.pump(20);
        assertFalse("the share still runs", ticket.isActive());
        assertEquals(View.VISIBLE, a.findViewById(R.id.quick_share_briroto_send).getVisibility());
        assertTrue("the other side still sees the share running", endSeenByViewer(code) <= System.currentTimeMillis());
    }
}
