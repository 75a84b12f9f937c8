/*
 * Drives Ann's chat, opened with Chats.open, through the emoticon and sticker picker. One test
 * sends the first sticker in the grid, then taps that sticker's row in the chat to reach its
 * pack's details screen. The other test inserts the first emoticon at the input's caret and sends
 * the text. Both poll with Steps.pump until views appear, and wait out the pressed-state duration
 * so the grid's click lands.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import com.app.R;
import com.app.stubs.StickerStoreServer;
import com.calvilio.request.ChatMessage;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Emoticons and stickers in the chat screen: picked and sent; a sticker in the chat opens its pack. */
@RunWith(RobolectricTestRunner.class)
public class ChatStickerTest {
    /**
     * Only its newest helper is used. It is asked for 2 because Chats.start holds one greeting in
     * Ann's chat, so the message sent here is the chat's second.
     */
    final ChatAttachTest chat = new ChatAttachTest();

    @Test
    public void pickedStickerIsSentAndOpensItsPack() throws Exception {
        // the account's starter pack, whose stickers the core read from the store
        ConversationActivity a = Chats.open(Chats.start(), "Ann");
        Steps.touch(a.findViewById(R.id.keyboard_button));
        Steps.touch(a.findViewById(R.id.sticker_button));
        GridView stickers = (GridView) a.findViewById(R.id.emoticon_sticker_viewpager).findViewById(R.id.sticker_grid);
        // The grid fills asynchronously, so this pumps up to 250 times and stops as soon as a
        // first cell exists.
        for (int i = 0; i < 250 && stickers.getChildCount() == 0; i++) { Steps.pump(); }
        // A cell may take at most half the grid's width. For example, a 480 px grid allows a
        // sticker up to 240 px wide.
        assertTrue("a sticker is as wide as the pane", stickers.getChildAt(0).getWidth() <= stickers.getWidth() / 2);
        Steps.touch(stickers.getChildAt(0));
        // the grid clicks the sticker once its pressed state has shown
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        ChatMessage sent = chat.newest(a, 2);
        assertEquals("Sticker", sent.type);
        assertEquals("smileys-1", sent.stickerId);

        // with the picker closed, the sticker in the chat opens the details of its pack
        Steps.touch(a.findViewById(R.id.keyboard_button));
        Steps.pump(20);
        View shown = null;
        for (int c = 0; c < a.messageList.getChildCount() && shown == null; c++) {
            shown = a.messageList.getChildAt(c).findViewById(R.id.message_sticker);
        }
        assertNotNull("the chat shows no sticker row", shown);
        Steps.touch(shown);
        ShadowActivity.IntentForResult details = null;
        // (setup, which this chat was opened without, may ask for the address book meanwhile)
        String target = StickerDetailsActivity.class.getName();
        // Other activities started for result in the meantime are drained one per pass, so the
        // loop ends only on the details screen or after 250 tries.
        for (int i = 0; i < 250 && (details == null || !target.equals(details.intent.getComponent().getClassName())); i++) {
            Steps.pump();
            details = shadowOf(a).getNextStartedActivityForResult();
        }
        assertNotNull("the sticker's pack was not opened", details);
        assertEquals(10, details.requestCode);
        assertEquals("smileys", details.intent.getStringExtra("pack_id"));
        // start() supplies the local store's port, so the expected image address follows whichever
        // port the stub runs on.
        assertEquals("http://127.0.0.1:" + StickerStoreServer.start() + "/goods/v1/images/smileys-1-f2c12e-160.png",
                details.intent.getStringExtra("showStickerDetail"));
    }

    @Test
    public void emoticonPickedInThePanelIsSentInTheText() throws Exception {
        ConversationActivity a = Chats.open(Chats.start(), "Ann");
        a.messageInput.setText("hi ");
        // The caret sits at the end of "hi ", so the emoticon lands after it and the input reads
        // "hi :) ".
        a.messageInput.setSelection(3);
        Steps.touch(a.findViewById(R.id.keyboard_button));
        GridView grid = (GridView) a.inputPanel.findViewById(R.id.emoticon_grid);
        assertNotNull("the emoticon picker did not open", grid);
        for (int i = 0; i < 250 && grid.getChildCount() == 0; i++) { Steps.pump(); }
        Steps.touch(grid.getChildAt(0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getPressedStateDuration(), TimeUnit.MILLISECONDS);
        assertEquals("hi :) ", a.messageInput.getText().toString());
        // Appending an empty string just presses Enter on what the input already holds.
        Chats.send(a, "");
        assertEquals("hi :) ", chat.newest(a, 2).messageText);
    }
}
