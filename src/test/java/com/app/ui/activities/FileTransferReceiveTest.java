/*
 * Plays a peer sending a file into a chat and checks both answers the user can give. offer adds a
 * transfer record to the model and then a message that names it. button pumps and scrolls the
 * message list until the wanted button is shown, and scrolledTouch brings it fully on screen
 * before touching it. Accepting runs the file picker in save mode, relays its result to the chat
 * and polls the transfer until its status is Done. Declining polls until Aborted.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import com.app.Alaska;
import com.app.R;
import com.calvilio.request.FileTransfer;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfileManager;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** A file offered in a chat is saved through the picker when accepted, and aborted when declined. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferReceiveTest {
    static final String PEER = Chats.ANN;
    /**
     * Read once per test instance, so offer and the assertions all use the same model object.
     */
    final UserProfileManager model = Alaska.getModel();

    /** The peer offers a file in the chat: its transfer record and the message that carries it. */
    void offer(String conversationUri, String id, File file) throws Exception {
        // The transfer record goes in first, incoming and with status Request, before the message
        // that refers to it by fileTransferId.
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject()
                .put("id", id).put("incoming", true).put("status", "Request").put("path", file.getPath())
                .put("suggestedFilename", file.getName()).put("mimeType", "text/plain").put("totalSize", file.length())), "fileTransfer"));
        // conv holds only the last path segment of the conversation URI, not the whole URI.
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject()
                .put("conv", UserProfileManager.lastPathSegment(conversationUri)).put("senderUri", PEER).put("incoming", true)
                .put("type", "FileTransfer").put("fileTransferId", id)), "message"));
    }

    /** The shown button with this id in the given message row (0 = first), scrolled to as the user does, after up to 5 s. */
    static View button(ConversationActivity a, int id, int row) throws Exception {
        for (int i = 0; i < 250; i++) {
            pump();
            // Scrolling half a list height per round walks down long lists, so a button below the
            // visible rows becomes a child view in time.
            if (a.messageList.canScrollList(1)) {
                a.messageList.scrollListBy(a.messageList.getHeight() / 2);
            }
            int found = 0;
            for (int c = 0; c < a.messageList.getChildCount(); c++) {
                View b = a.messageList.getChildAt(c).findViewById(id);
                // Only shown matches are counted, and found rises after each comparison, so row 0
                // returns the first shown button in child order and row 1 the second.
                if (b != null && b.isShown() && found++ == row) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The offer's row is taller than the list: the user scrolls the button into view and touches it. */
    static void scrolledTouch(View button) {
        // The rectangle covers the whole button in its own coordinates; true asks for an immediate
        // scroll so the touch lands on a visible view.
        button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        Steps.touch(button);
    }

    @Test
    public void acceptedFileIsSavedWhereThePickerSaysAndADeclinedOneIsAborted() throws Exception {
        // External storage is marked mounted because the accepted file is expected under the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConversationActivity a = Chats.open(Chats.start(), "Ann");
        String uri = a.conversationUri;
        // The offered file is real: day one: hike is 13 bytes of UTF-8, so its length can be
        // compared with the saved copy.
        File offered = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        FileOutputStream out = new FileOutputStream(offered);
        out.write("day one: hike".getBytes("UTF-8"));
        out.close();
        offer(uri, "ft1", offered);

        View accept = button(a, R.id.message_accept, 0);
        assertNotNull("the offered file shows no accept button", accept);
        scrolledTouch(accept);
        ShadowActivity.IntentForResult save = null;
        // (the chat's own start, from the chats list, is passed over)
        for (int i = 0; i < 250 && (save == null || save.requestCode != 4); i++) {
            // Each round reads and drops the next for-result entry, stopping at request code 4; if
            // none arrives, save may be null or carry another code at the assertion.
            pump();
            save = Shadows.shadowOf(a).getNextStartedActivityForResult();
        }
        assertEquals(4, save.requestCode);
        assertTrue(save.intent.getBooleanExtra("extra_save_mode", false));
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, save.intent).setup().get();
        // The picker proposes the offered file's name, plan.txt, as the name to save under, and
        // its positive button confirms it.
        assertEquals("plan.txt", picker.filenameInput.getText().toString());
        Steps.touch(picker.findViewById(R.id.header_action_bar_positive_button));
        // The picker's recorded result goes back to the chat under the save intent, as it would
        // after the picker finishes.
        Shadows.shadowOf(a).receiveResult(save.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());
        File saved = new File(Environment.getExternalStorageDirectory(), "plan.txt");
        FileTransfer first = model.getFileTransfer("ft1");
        // The path is checked only after Done: it must be plan.txt in the external storage
        // directory, holding the same 13 bytes.
        for (int i = 0; i < 250 && !"Done".equals(first.status); i++) {
            pump();
            first = model.getFileTransfer("ft1");
        }
        assertEquals("Done", first.status);
        assertEquals(saved.getPath(), first.path);
        assertEquals(offered.length(), saved.length());

        // The same file is offered again under a new id, ft2, so the decline path is checked on a
        // fresh transfer.
        offer(uri, "ft2", offered);
        View decline = button(a, R.id.message_decline, 0);
        scrolledTouch(decline);
        FileTransfer second = model.getFileTransfer("ft2");
        // Declining opens no picker; only the transfer's status is polled until Aborted.
        for (int i = 0; i < 250 && !"Aborted".equals(second.status); i++) {
            pump();
            second = model.getFileTransfer("ft2");
        }
        assertEquals("Aborted", second.status);
    }
}
