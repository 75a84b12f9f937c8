package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.util.TriState;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

/** What the chats jobs share: the app from its start with contacts Ann, Bob and Cy and a chat that each of Ann and Bob started. */
public final class Chats {
    private Chats() {
    }

    public static final String ANN = "bbmpim://user/id/ann", BOB = "bbmpim://user/id/bob", CY = "bbmpim://user/id/cy";

    /** The main screen from the launcher once its chats list shows Ann's and Bob's chats (bbmpim://conversation/ann, .../bob). */
    public static MainActivity start() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        for (String[] c : new String[][]{{ANN, "Ann", "ann", "A0000A01"}, {BOB, "Bob", "bob", "B0000B02"}, {CY, "Cy", null, "C0000C03"}}) {
            Channels.hold("user", null, new JSONObject().put("uri", c[0]).put("displayName", c[1]).put("pin", c[3]));
            Channels.hold("contact", null, new JSONObject().put("uri", c[0]));
            if (c[2] != null) {
                Channels.hold("conversation", null, new JSONObject().put("conversationUri", "bbmpim://conversation/" + c[2])
                        .put("participants", new JSONArray().put(c[0])).put("visible", true).put("enabled", true));
                Channels.hold("message", null, new JSONObject().put("conv", c[2]).put("senderUri", c[0]).put("incoming", true)
                        .put("type", "Text").put("message", "hi from " + c[1]));
            }
        }
        // the rows settle (each showing its newest message, in their order) before the user touches one
        for (int i = 0; i < 250 && (!shows(main, "Ann") || !shows(main, "Bob")); i++) {
            Steps.pump();
        }
        return main;
    }

    static boolean shows(MainActivity main, String title) {
        View row = row(main, title);
        return row != null && Steps.withText(row, "hi from " + title) != null;
    }

    public static ListView list(MainActivity main) {
        return (ListView) main.findViewById(R.id.chatslist);
    }

    /** The chats list row titled title, or null. */
    public static View row(MainActivity main, String title) {
        ListView list = list(main);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView shown = (TextView) list.getChildAt(i).findViewById(R.id.chat_title);
            if (shown != null && title.contentEquals(shown.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the chat's row and opens the chat screen it starts. */
    public static ConversationActivity open(MainActivity main, String title) throws Exception {
        View row = row(main, title);
        assertNotNull("no chat " + title, row);
        list(main).performItemClick(row, list(main).getPositionForView(row), 0L);
        Intent chat = Steps.started(main, ConversationActivity.class);
        assertNotNull("the chat did not open", chat);
        ConversationActivity a = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        Steps.pump(50);
        return ready(a);
    }

    /** The chat screen once it has loaded its chat and run its ready check, as the user waits for it (a new chat then
     *  focuses its input, which closes a panel opened before). */
    public static ConversationActivity ready(ConversationActivity a) throws Exception {
        for (int i = 0; i < 250 && (a.conversationSource == null || a.conversationSource.get().exists != TriState.YES); i++) {
            Steps.pump();
        }
        assertEquals("the chat did not load", TriState.YES, a.conversationSource.get().exists);
        Steps.pump();
        return a;
    }

    /** Presses the menu key and taps the slide menu's item that shows text. */
    static void menu(BaseSlidingMenuActivity a, String text) throws Exception {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Steps.tap((ListView) a.getSlideMenu().getView().findViewById(R.id.slide_menu_list), text);
    }

    /** Ticks the named contacts in the picker the intent opens and presses Done; the picker's result. */
    static Intent pick(Intent picker, String... names) throws Exception {
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, picker).setup().get();
        for (String name : names) {
            Steps.tap((ListView) select.findViewById(R.id.select_contact_list), name);
        }
        Steps.touch(select.headerActionBar.findViewById(R.id.header_action_bar_positive_button));
        assertTrue(select.isFinishing());
        return shadowOf(select).getResultIntent();
    }

    /** Opens the chat's quick share bar, then its attachments, and taps the attachment at index (picture, contact, file, location, cloud). */
    static void attach(ConversationActivity a, int index) throws Exception {
        Steps.touch(a.findViewById(R.id.quick_share_button));
        ViewGroup bar = (ViewGroup) a.findViewById(R.id.quick_share_bar);
        assertTrue("the quick share button stays hidden", a.findViewById(R.id.quick_share_button).isShown());
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (Integer.valueOf(3).equals(bar.getChildAt(i).getTag())) {
                Steps.touch(bar.getChildAt(i));
            }
        }
        GridView grid = null;
        for (int i = 0; i < 250 && (grid == null || grid.getChildCount() <= index); i++) {
            Steps.pump();
            grid = (GridView) a.findViewById(R.id.attachments_grid);
        }
        assertNotNull("no attachments", grid);
        Steps.touch(grid.getChildAt(index));
    }

    /** Types text after what the chat's input holds and sends it with the keyboard's Enter (the footer hides while the keyboard shows). */
    public static void send(ConversationActivity a, String text) {
        EditText input = (EditText) a.findViewById(R.id.message_input_text);
        input.append(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }
}
