package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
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
import com.app.Alaska;
import com.app.R;
import com.app.stubs.StickerStoreServer;
import com.app.util.TriState;
import com.calvilio.request.ChatDataService;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.FileTransfer;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import com.google.common.collect.Lists;
import java.io.File;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What the chat screen attaches besides text: a suggested contact's card, a link to a file in a cloud-storage app. */
@RunWith(RobolectricTestRunner.class)
public class ChatAttachTest {
    static final String PEER = "bbmpim://user/id/pat";
    final UserProfileManager model = Alaska.getModel();

    void add(String type, JSONObject element) throws Exception {
        // requests sent before the core is bound are not kept
        for (int i = 0; i < 250 && !model.isReady(); i++) { Steps.pump(); }
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(element), type));
    }

    public ChatMessage newest(ConversationActivity a, long count) throws Exception {
        String token = UserProfileManager.lastPathSegment(a.conversationUri);
        for (int i = 0; i < 250 && model.getConversation(a.conversationUri).numMessages < count; i++) { Steps.pump(); }
        long id = model.getConversation(a.conversationUri).lastMessageId;
        assertEquals(count, id);
        ChatMessage m = model.makeKey(token, id);
        for (int i = 0; i < 250 && m.verdict != TriState.YES; i++) { Steps.pump(); m = model.makeKey(token, id); }
        return m;
    }

    /** The chat with a peer of this test's own, so that each test starts an empty chat. */
    ConversationActivity open(String peer) throws Exception {
        add("user", new JSONObject().put("uri", peer).put("displayName", "Pat").put("pin", "2A3B4C5D"));
        add("user", new JSONObject().put("uri", "bbmpim://user/id/kim").put("displayName", "Kim Lee").put("pin", "7F7F7F7F"));
        for (int i = 0; i < 250 && model.getUser("bbmpim://user/id/kim").state != TriState.YES; i++) { Steps.pump(); }
        return new ChatActionsTest().openChatWithPeer(peer);
    }

    @Test
    public void suggestedContactIsSentAsAContactCard() throws Exception {
        ConversationActivity a = open(PEER);
        a.slideMenuItemListener.onItemClick(ChatActionsTest.item(R.id.slide_menu_item_options_suggest_contact), 0);
        ShadowActivity.IntentForResult pick = null;
        for (int i = 0; i < 250 && pick == null; i++) { Steps.pump(); pick = shadowOf(a).getNextStartedActivityForResult(); }
        assertNotNull("no contact picker", pick);
        assertEquals(2, pick.requestCode);
        assertTrue(pick.intent.getBooleanExtra("com.calvilio.onlyone", false));
        assertEquals(Lists.newArrayList(PEER), pick.intent.getStringArrayListExtra("com.calvilio.excludedcontacts"));
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("com.calvilio.selectedcontacts", Lists.newArrayList("bbmpim://user/id/kim")));
        ChatMessage sent = newest(a, 1);
        assertEquals("FileTransfer", sent.type);
        FileTransfer card = ((ChatDataService) model).getFileTransfer(sent.fileTransferId);
        for (int i = 0; i < 250 && card.transferState != TriState.YES; i++) { Steps.pump(); card = ((ChatDataService) model).getFileTransfer(sent.fileTransferId); }
        String vcard = new String(java.nio.file.Files.readAllBytes(new File(card.path).toPath()), "UTF-8");
        assertTrue(vcard, vcard.contains("FN:Kim Lee") && vcard.contains("7F7F7F7F"));
    }

    @Test
    public void cloudFileLinkIsSentWithItsCaption() throws Exception {
        ConversationActivity a = open("bbmpim://user/id/lou");
        while (shadowOf(a).getNextStartedActivityForResult() != null) { }
        // no cloud app on the device: its install prompt instead of the chooser
        new AttachDropboxClickListener(a).onClick(null);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
        Intent chooser = new Intent("com.lornerex.android.intent.action.GET_PREVIEW_LINK").setPackage("com.lornerex.android");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "com.lornerex.android";
        app.activityInfo.name = "Chooser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(chooser, app);
        new AttachDropboxClickListener(a).onClick(null);
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("the cloud chooser was not started", started);
        assertEquals(8, started.requestCode);
        Bundle file = new Bundle();
        file.putParcelable("uri", Uri.parse("https://files.example/s/abc/plan.pdf"));
        file.putString("name", "plan.pdf");
        file.putLong("bytes", 2048L);
        Bundle thumbnails = new Bundle();
        thumbnails.putParcelable("64x64", Uri.parse("http://localhost:" + StickerStoreServer.start() + "/goods/v1/images/cats-1-ff8800-96.png"));
        file.putParcelable("thumbnails", thumbnails);
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("EXTRA_PREVIEW_RESULTS", new Parcelable[]{file}));
        a.messageInput.setText("the plan");
        a.sendPending();
        ChatMessage sent = newest(a, 1);
        assertEquals("TextWithContext", sent.type);
        assertEquals("the plan https://files.example/s/abc/plan.pdf", sent.messageText);
        com.calvilio.request.Message link = model.getTextMessageContext(sent.textMessageContextId);
        for (int i = 0; i < 250 && link.state != TriState.YES; i++) { Steps.pump(); link = model.getTextMessageContext(sent.textMessageContextId); }
        assertEquals("SharedUrl", link.type);
        assertEquals("plan.pdf", link.sharedUrl.optString("filename"));
    }
}
