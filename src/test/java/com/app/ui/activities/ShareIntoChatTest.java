package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;
import android.widget.ListView;
import com.app.R;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Text shared in from another app (ShareActivity) goes to the chat with the contact picked. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoChatTest {
    final BroadcastTest core = new BroadcastTest();

    /** The system hands send to the app's screen that takes it; the user searches, taps name's row; the chat screen then opened. */
    ConversationActivity shareTo(Intent send, String search, String name) throws Exception {
        core.contacts();
        List<ResolveInfo> takers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(send, 0);
        assertEquals("the app's screens that take the share", 1, takers.size());
        send.setClassName(takers.get(0).activityInfo.packageName, takers.get(0).activityInfo.name);
        Activity share = Robolectric.buildActivity(Class.forName(takers.get(0).activityInfo.name).asSubclass(Activity.class), send).setup().get();
        Steps.first(share.findViewById(R.id.searchContacts), EditText.class, null).setText(search);
        Steps.tap((ListView) share.findViewById(R.id.contactslist), name);
        assertTrue(share.isFinishing());
        Intent chat = null;
        for (int i = 0; i < 250 && chat == null; i++) {
            Steps.pump();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && ConversationActivity.class.getName().equals(next.getComponent().getClassName())) {
                chat = next;
            }
        }
        assertNotNull("the chat was not opened", chat);
        ConversationActivity a = Robolectric.buildActivity(ConversationActivity.class, chat).setup().get();
        Steps.pump(20);
        return a;
    }

    @Test
    public void sharedTextOpensTheChatWithThePickedContact() throws Exception {
        ConversationActivity a = shareTo(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this")
                .putExtra(Intent.EXTRA_SUBJECT, "Trip"), "an", "Ann");
        // the subject goes on its own line before the text
        assertEquals("Trip\nlook at this", a.messageInput.getText().toString());
        // the footer's Send
        Groups.footerAction(a, 1);
        // sent in the chat with the picked contact
        assertEquals("Trip\nlook at this", core.newestWith(BroadcastTest.ANN, 1).messageText);
    }
}
