/*
 * Checks that the main screen's quick chat button starts a contact picker for a result, and that
 * picking two contacts opens a group conversation with both as participants. quickChatButton finds
 * the button by its click listener's type instead of an id. The test passes the picker's result
 * back by hand through the shadow activity, then polls the model until the participants match.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.app.Alaska;
import com.calvilio.request.Conversation;
import com.calvilio.request.UserProfileManager;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A chat with several contacts, started from the main screen's quick chat button. */
@RunWith(RobolectricTestRunner.class)
public class QuickChatTest {
    final UserProfileManager model = Alaska.getModel();

    /**
     * A depth-first search. It returns the view itself when its click listener is a
     * QuickChatClickListener. Otherwise it returns the first match among the children, taken in
     * order, or null when there is none; a view that is not a ViewGroup has no children, so the
     * loop does not run.
     */
    static View quickChatButton(View view) {
        if (shadowOf(view).getOnClickListener() instanceof QuickChatClickListener) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = quickChatButton(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void quickChatWithTwoContactsOpensTheirChat() throws Exception {
        MainActivity main = Chats.start();
        // Clears earlier launches so the next started-for-result read is the picker this touch
        // opens.
        shadowOf(main).clearNextStartedActivities();
        Steps.touch(quickChatButton(main.getActionBar().getCustomView()));
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("no contact picker", picker);
        // Delivers RESULT_OK with the two picked contacts, as if the picker had finished itself.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Chats.pick(picker.intent, "Ann", "Bob"));
        Intent opened = Steps.started(main, ConversationActivity.class);
        assertNotNull("no chat opened", opened);
        String uri = opened.getStringExtra("conversation_uri");
        Conversation chat = model.getConversation(uri);
        // Re-reads the conversation after each pump, for up to 250 rounds, until the participant
        // list equals the two contacts in the order they were picked.
        for (int i = 0; i < 250 && !chat.participants.equals(Arrays.asList(Chats.ANN, Chats.BOB)); i++) { Steps.pump(); chat = model.getConversation(uri); }
        assertEquals(Arrays.asList(Chats.ANN, Chats.BOB), chat.participants);
        assertTrue(chat.isGroupChat);
    }
}
