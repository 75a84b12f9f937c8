package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import com.app.Alaska;
import com.app.R;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfileManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
/** Text typed in the chat screen and sent with Enter (SendKeyListener) reaches the core stand-in. */
public class ConversationSendTest {
    @Test
    public void textTypedAndSentWithEnterReachesTheConversation() throws Exception {
        UserProfileManager model = Alaska.getModel();
        com.google.b.f.a.l<String> f = model.fetchPersonalMessageFuture("bbmpim://user/id/probe");
        for (int i = 0; i < 250 && !f.isDone(); i++) { pump(); }
        String uri = f.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class).putExtra("conversation_uri", uri);
        ActivityController<ConversationActivity> c = Robolectric.buildActivity(ConversationActivity.class, intent).setup();
        ConversationActivity a = c.get();
        pump(50);
        EditText input = (EditText) a.findViewById(R.id.message_input_text);
        input.setText("hi from screen");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Conversation conv = model.getConversation(uri);
        for (int i = 0; i < 250 && conv.numMessages < 1; i++) { pump(); conv = model.getConversation(uri); }
        assertEquals(1, conv.numMessages);
        assertEquals("", input.getText().toString());
    }
}
