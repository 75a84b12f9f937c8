package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import com.app.R;
import com.app.stubs.StickerStoreServer;
import com.app.util.TriState;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.Sticker;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Emoticons and stickers in the chat screen: picked and sent; a sticker in the chat opens its pack. */
@RunWith(RobolectricTestRunner.class)
public class ChatStickerTest {
    final ChatAttachTest chat = new ChatAttachTest();

    @Test
    public void pickedStickerIsSentAndOpensItsPack() throws Exception {
        // a sticker of an owned pack, as the core lists it
        String base = "http://localhost:" + StickerStoreServer.start() + "/goods/v1/images/cats-1-ff8800-";
        chat.add("sticker", new JSONObject().put("id", "st1").put("stickerPackId", "cats").put("externalId", "cats-1"));
        chat.add("stickerImage", new JSONObject().put("id", "im1").put("stickerId", "st1").put("size", "160").put("url", base + "160.png"));
        ConversationActivity a = chat.open("bbmpim://user/id/sam");
        ChatDataService model = chat.model;
        Sticker sticker = model.getSticker("st1");
        for (int i = 0; i < 250 && sticker.exists != TriState.YES; i++) { Steps.pump(); sticker = model.getSticker("st1"); }
        new StickerClickListener(a).onStickerSelected(sticker, 0);
        ChatMessage sent = chat.newest(a, 1);
        assertEquals("Sticker", sent.type);
        assertEquals("st1", sent.stickerId);

        // the sticker in the chat opens the details of its pack
        Steps.pump(20);
        int position = a.messageAdapter.getCount() - 1;
        a.chatsAdapter.getView(position, null, a.messageList).findViewById(R.id.message_sticker).performClick();
        ShadowActivity.IntentForResult details = null;
        for (int i = 0; i < 250 && details == null; i++) { Steps.pump(); details = shadowOf(a).getNextStartedActivityForResult(); }
        assertNotNull("the sticker's pack was not opened", details);
        assertEquals(10, details.requestCode);
        assertEquals(StickerDetailsActivity.class.getName(), details.intent.getComponent().getClassName());
        assertEquals("cats", details.intent.getStringExtra("pack_id"));
        assertEquals(base + "160.png", details.intent.getStringExtra("showStickerDetail"));
    }

    @Test
    public void emoticonPickedInThePanelIsSentInTheText() throws Exception {
        ConversationActivity a = chat.open("bbmpim://user/id/emo");
        a.messageInput.setText("hi ");
        a.messageInput.setSelection(3);
        a.findViewById(R.id.keyboard_button).performClick();
        GridView grid = (GridView) a.inputPanel.findViewById(R.id.emoticon_grid);
        assertNotNull("the emoticon picker did not open", grid);
        grid.performItemClick(null, 0, 0L);
        assertEquals("hi :) ", a.messageInput.getText().toString());
        a.sendPending();
        assertEquals("hi :) ", chat.newest(a, 1).messageText);
    }
}
