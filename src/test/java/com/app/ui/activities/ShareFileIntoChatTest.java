/*
 * Writes a small file into the app's files directory and shares its file URI through
 * ShareIntoChatTest.shareTo, which searches for a contact and picks it. The test then presses the
 * footer's Send and checks that the newest message to that contact is a file transfer whose path
 * is the shared file.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import com.app.Alaska;
import com.app.util.TriState;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.FileTransfer;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A file shared in from another app (ShareActivity, EXTRA_STREAM) is sent to the contact picked. */
@RunWith(RobolectricTestRunner.class)
public class ShareFileIntoChatTest {
    /**
     * Used only for newestWith, which finds the message just sent to the picked contact.
     */
    final BroadcastTest core = new BroadcastTest();

    @Test
    public void sharedFileIsSentToThePickedContact() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("minutes".getBytes("UTF-8"));
        out.close();
        ConversationActivity a = new ShareIntoChatTest().shareTo(new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file)), "bo", "Bob");
        // the footer's Send
        Groups.footerAction(a, 1);
        ChatMessage sent = core.newestWith(BroadcastTest.BOB, 1);
        assertEquals("FileTransfer", sent.type);
        FileTransfer transfer = Alaska.getModel().getFileTransfer(sent.fileTransferId);
        // Re-reads the transfer after each pump, for up to 250 rounds, until its state is YES. The
        // path is compared only after that.
        for (int i = 0; i < 250 && transfer.transferState != TriState.YES; i++) {
            Steps.pump();
            transfer = Alaska.getModel().getFileTransfer(sent.fileTransferId);
        }
        assertEquals(file.getPath(), transfer.path);
    }
}
