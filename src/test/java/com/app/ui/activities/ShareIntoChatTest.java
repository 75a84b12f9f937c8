package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Text shared in from another app (ShareActivity) goes to the chat with the contact picked. */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoChatTest {
    final BroadcastTest core = new BroadcastTest();

    /** Shares send, picks the one contact matching search; the chat screen then opened. */
    ConversationActivity shareTo(Intent send, String search) throws Exception {
        core.contacts();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, send).setup().get();
        share.onSearchTextChanged(search);
        for (int i = 0; i < 250 && share.contactsAdapter.getCount() != 1; i++) { Steps.pump(); }
        assertEquals(1, share.contactsAdapter.getCount());
        new ShareContactClickListener(share).onItemClick(null, null, 0, 0L);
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
        ConversationActivity a = shareTo(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "look at this")
                .putExtra(Intent.EXTRA_SUBJECT, "Trip"), "ann");
        // the subject goes on its own line before the text
        assertEquals("Trip\nlook at this", a.messageInput.getText().toString());
        a.sendPending();
        // sent in the chat with the picked contact
        assertEquals("Trip\nlook at this", core.newestWith(BroadcastTest.ANN, 1).messageText);
    }
}
