/*
 * Tests what the chat screen sends besides text, in the chat with Ann that Chats.start opens,
 * where Ann's message is number 1. Suggesting a contact starts the contact picker for a result,
 * and the card of the contact picked is sent as a file transfer, whose file is read back. The
 * cloud-file test first finds no cloud app and gets an install prompt; then it registers an
 * activity for the app's preview-link intent, hands a file back as the chooser's result and sends
 * it with a caption. newest waits for the chat's numbered message and until the core has fully
 * loaded it, and each test checks the message that returns.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.GridView;
import android.widget.ListView;
import com.app.Alaska;
import com.app.R;
import com.app.stubs.StickerStoreServer;
import com.app.util.TriState;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.FileTransfer;
import com.calvilio.request.UserProfileManager;
import com.google.common.collect.Lists;
import java.io.File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What the chat screen attaches besides text: a suggested contact's card, a link to a file in a cloud-storage app. */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachTest {
    final UserProfileManager model = Alaska.getModel();

    /**
     * In this chat, message ids count up from 1, so count is both how many messages to wait for
     * and the id of the newest: with Ann's text as 1, the message just sent is 2.
     */
    public ChatMessage newest(ConversationActivity a, long count) throws Exception {
        // A message is looked up by the conversation's last path segment together with its id.
        String token = UserProfileManager.lastPathSegment(a.conversationUri);
        for (int i = 0; i < 250 && model.getConversation(a.conversationUri).numMessages < count; i++) { Steps.pump(); }
        long id = model.getConversation(a.conversationUri).lastMessageId;
        assertEquals(count, id);
        ChatMessage m = model.makeKey(token, id);
        // The message is read again on each pump until its verdict is TriState.YES, so its type
        // and fields are filled in when it returns.
        for (int i = 0; i < 250 && m.verdict != TriState.YES; i++) { Steps.pump(); m = model.makeKey(token, id); }
        return m;
    }

    @Test
    public void suggestedContactIsSentAsAContactCard() throws Exception {
        ConversationActivity a = Chats.open(Chats.start(), "Ann");
        Steps.tap(ChannelReadTest.overflow(a), a.getString(R.string.slide_menu_suggest_contact));
        ShadowActivity.IntentForResult pick = null;
        for (int i = 0; i < 250 && pick == null; i++) { Steps.pump(); pick = shadowOf(a).getNextStartedActivityForResult(); }
        assertNotNull("no contact picker", pick);
        // The picker is started with request code 2, and the contact already in the chat is passed
        // as the only excluded one.
        assertEquals(2, pick.requestCode);
        assertEquals(Lists.newArrayList(Chats.ANN), pick.intent.getStringArrayListExtra("com.calvilio.excludedcontacts"));
        // a single pick returns on the tap
        SelectContactActivity select = Robolectric.buildActivity(SelectContactActivity.class, pick.intent).setup().get();
        Steps.tap((ListView) select.findViewById(R.id.select_contact_list), "Cy");
        assertTrue(select.isFinishing());
        // Hands the picker's code and intent back to the chat, as the platform would when it
        // closes.
        shadowOf(a).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        ChatMessage sent = newest(a, 2);
        assertEquals("FileTransfer", sent.type);
        FileTransfer card = ((ChatDataService) model).getFileTransfer(sent.fileTransferId);
        // The card's file is written after the message exists, so the transfer is polled until its
        // state reads YES before the path is opened.
        for (int i = 0; i < 250 && card.transferState != TriState.YES; i++) { Steps.pump(); card = ((ChatDataService) model).getFileTransfer(sent.fileTransferId); }
        String vcard = new String(java.nio.file.Files.readAllBytes(new File(card.path).toPath()), "UTF-8");
        // The card must name Cy in its FN line and hold the other expected text; the failure
        // message shows the whole card.
        assertTrue(vcard, vcard.contains("FN:Cy") && vcard.contains("C0000C03"));
    }

    @Test
    public void cloudFileLinkIsSentWithItsCaption() throws Exception {
        ConversationActivity a = Chats.open(Chats.start(), "Ann");
        // Drains activities the chat started earlier, so the null check below sees only what the
        // cloud tile starts.
        while (shadowOf(a).getNextStartedActivityForResult() != null) { }
        // no cloud app on the device: its install prompt instead of the chooser, closed by its Cancel
        Chats.attach(a, 4);
        Steps.press(ShadowDialog.getLatestDialog(), a.getString(R.string.dbx_install_button_cancel));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After Cancel the prompt is closed and nothing has been started for a result.
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        Intent chooser = new Intent("com.lornerex.android.intent.action.GET_PREVIEW_LINK").setPackage("com.lornerex.android");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.lornerex.android";
        app.activityInfo.name = "Chooser";
        // Registers an activity for the cloud app's preview-link intent, so on the next touch the
        // tile finds the app and starts its chooser instead of the prompt.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(chooser, app);
        Steps.touch(((GridView) a.findViewById(R.id.attachments_grid)).getChildAt(4));
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("the cloud chooser was not started", started);
        // The cloud chooser uses request code 8, apart from the picker's 2.
        assertEquals(8, started.requestCode);
        // One file as the chooser returns it: its uri, name, size in bytes, and a thumbnails
        // bundle keyed by size.
        Bundle file = new Bundle();
        file.putParcelable("uri", Uri.parse("https://files.example/s/abc/plan.pdf"));
        file.putString("name", "plan.pdf");
        file.putLong("bytes", 2048L);
        Bundle thumbnails = new Bundle();
        // The thumbnail points at StickerStoreServer on the port that start() returns.
        thumbnails.putParcelable("64x64", Uri.parse("http://localhost:" + StickerStoreServer.start() + "/goods/v1/images/cats-1-ff8800-96.png"));
        file.putParcelable("thumbnails", thumbnails);
        // EXTRA_PREVIEW_RESULTS holds an array of such bundles; one file here.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_PREVIEW_RESULTS", new Parcelable[]{file}));
        Chats.send(a, "the plan");
        ChatMessage sent = newest(a, 2);
        assertEquals("TextWithContext", sent.type);
        // The sent text is the caption, a space, then the file's uri.
        assertEquals("the plan https://files.example/s/abc/plan.pdf", sent.messageText);
        com.calvilio.request.Message link = model.getTextMessageContext(sent.textMessageContextId);
        // The link's context is filled in after the message, so it is polled until its state reads
        // YES.
        for (int i = 0; i < 250 && link.state != TriState.YES; i++) { Steps.pump(); link = model.getTextMessageContext(sent.textMessageContextId); }
        assertEquals("SharedUrl", link.type);
        // The filename is the name from the returned bundle.
        assertEquals("plan.pdf", link.sharedUrl.optString("filename"));
    }
}
