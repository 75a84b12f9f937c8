/*
 * Opens the chats list and checks that Ann's row shows her greeting and a time. It then sends
 * typed text with Enter in her chat and polls until the same row shows the new text.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.app.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
/** Text typed in a chat and sent with Enter (SendKeyListener) reaches the chat; the chats list row shows each side's newest message and its time. */
public class ConversationSendTest {
    @Test
    public void textTypedAndSentWithEnterBecomesTheChatRowsLastMessage() throws Exception {
        MainActivity main = Chats.start();
        assertEquals("hi from Ann", text(Chats.row(main, "Ann"), R.id.chat_message));
        assertFalse("no time", text(Chats.row(main, "Ann"), R.id.chat_date).isEmpty());

        ConversationActivity a = Chats.open(main, "Ann");
        EditText input = (EditText) a.findViewById(R.id.message_input_text);
        input.setText("hi from screen");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The input is emptied right after Enter, before the list row updates.
        assertEquals("", input.getText().toString());
        // The loop pumps up to 250 times for the row's newest message to become the sent text.
        for (int i = 0; i < 250 && !"hi from screen".equals(text(Chats.row(main, "Ann"), R.id.chat_message)); i++) {
            pump();
        }
        assertEquals("hi from screen", text(Chats.row(main, "Ann"), R.id.chat_message));
    }

    /**
     * Reads the text of a TextView inside a row. A null row or a missing id throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
