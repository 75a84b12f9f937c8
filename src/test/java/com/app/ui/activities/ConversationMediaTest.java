/*
 * Sends a picture, a file and the current location from Ann's chat and checks each against the
 * core model that Alaska.getModel returns. Each test opens the chat through Chats.start and
 * Chats.open and picks an attachment with Chats.attach. Where a picker is involved, it feeds the
 * picker's result back to the chat. It then reads the resulting message with sent, which polls the
 * model until the chat's second message exists and has resolved. The matching transfer record is
 * then polled the same way, using the id the message carries.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import com.app.Alaska;
import com.app.R;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.FileTransfer;
import com.calvilio.request.FileTransfer2;
import com.calvilio.request.PostalAddress;
import com.calvilio.request.UserProfileManager;
import com.app.util.TriState;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

/** Pictures, files and the current location attached in the chat screen (ConversationActivity) reach the conversation in the core stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConversationMediaTest {
    /**
     * Every helper and test reads this model to see what the chat screen handed to the core.
     */
    final UserProfileManager model = Alaska.getModel();

    /** Ann's chat, opened from the chats list of the app's start. */
    ConversationActivity openChat() throws Exception {
        return Chats.open(Chats.start(), "Ann");
    }

    /** Presses Enter in the input as SendKeyListener reads it; the message sent (Ann's hello is the chat's first). */
    ChatMessage send(ConversationActivity a) throws Exception {
        EditText input = (EditText) a.findViewById(R.id.message_input_text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return sent(a);
    }

    /** The chat's second message once the core holds it. */
    ChatMessage sent(ConversationActivity a) throws Exception {
        // Chats.start leaves Ann's greeting as message 1, so a count of 2 means the send reached
        // the conversation. The loop allows up to 250 pumps.
        for (int i = 0; i < 250 && model.getConversation(a.conversationUri).numMessages < 2; i++) {
            pump();
        }
        String token = UserProfileManager.lastPathSegment(a.conversationUri);
        // Message 2 is fetched again on each pass below until the model reports its verdict as
        // YES.
        ChatMessage message = model.makeKey(token, 2L);
        for (int i = 0; i < 250 && message.verdict != TriState.YES; i++) {
            pump();
            message = model.makeKey(token, 2L);
        }
        assertEquals(TriState.YES, message.verdict);
        return message;
    }

    @Test
    public void pictureFromTheGalleryIsSentAsAPictureTransfer() throws Exception {
        ConversationActivity a = openChat();
        Chats.attach(a, 0);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(a).getNextStartedActivityForResult();
        assertEquals(5, pick.requestCode);
        assertEquals("image/*", pick.intent.getType());
        File picture = new File(a.getFilesDir(), "beach.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A real 16 by 16 PNG is written to the app's files directory, so the returned file URI
        // points at readable image data.
        Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Shadows.shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ChatMessage message = send(a);
        assertEquals("PictureTransfer", message.type);
        FileTransfer2 sent = model.getPicture(message.pictureTransferId);
        for (int i = 0; i < 250 && sent.verdict != TriState.YES; i++) {
            pump();
            sent = model.getPicture(message.pictureTransferId);
        }
        // The path recorded for the largest picture must equal the picked file's path.
        assertEquals(picture.getPath(), sent.largestPicturePath);

        // the picture shows in the chat; a tap opens it full screen
        ImageView shown = null;
        for (int i = 0; i < 250 && shown == null; i++) {
            pump();
            for (int c = 0; c < a.messageList.getChildCount() && shown == null; c++) {
                shown = (ImageView) a.messageList.getChildAt(c).findViewById(R.id.message_picture);
            }
        }
        assertNotNull("the chat shows no picture row", shown);
        // Clearing earlier started activities makes the first one found after the tap the viewer.
        Shadows.shadowOf(a).clearNextStartedActivities();
        Steps.touch(shown);
        Intent viewer = null;
        for (int i = 0; i < 250 && viewer == null; i++) {
            pump();
            viewer = Shadows.shadowOf(a).getNextStartedActivity();
        }
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(picture.getPath(), viewer.getStringExtra("extra_image_path"));

        // once Ann's next line arrives the sent picture still shows in its row
        Channels.hold("message", null, new JSONObject().put("conv", "ann").put("senderUri", Chats.ANN).put("incoming", true)
                .put("type", "Text").put("message", "nice beach"));
        assertNotNull("Ann's line does not show", Steps.row(a.messageList, "nice beach"));
        shown = Steps.row(a.messageList, "beach.png").findViewById(R.id.message_picture);
        assertTrue("the sent picture is gone", shown.getDrawable() != null && shown.getHeight() > 0);
    }

    @Test
    public void fileChosenInThePickerIsSentAsAFileTransfer() throws Exception {
        ConversationActivity a = openChat();
        // Mounted external storage lets the file be written where the file picker lists it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File file = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("meeting at ten".getBytes("UTF-8"));
        out.close();
        Chats.attach(a, 2);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(a).getNextStartedActivityForResult();
        // Index 2 is the file entry. It asks for a result under request code 6, which a
        // FilePickerActivity built from the same intent answers.
        assertEquals(6, pick.requestCode);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick.intent).setup().get();
        Steps.tap(picker.filesGrid, "notes.txt");
        assertTrue(picker.isFinishing());
        // The picker's own result code and intent are passed to the chat as if the picker had
        // returned.
        Shadows.shadowOf(a).receiveResult(pick.intent, Shadows.shadowOf(picker).getResultCode(), Shadows.shadowOf(picker).getResultIntent());

        ChatMessage message = send(a);
        assertEquals("FileTransfer", message.type);
        FileTransfer transfer = model.getFileTransfer(message.fileTransferId);
        for (int i = 0; i < 250 && transfer.transferState != TriState.YES; i++) {
            pump();
            transfer = model.getFileTransfer(message.fileTransferId);
        }
        assertEquals(file.getPath(), transfer.path);
        // totalSize is the file's byte count, which is 14 for "meeting at ten" in UTF-8.
        assertEquals(file.length(), transfer.totalSize);
        assertNotNull("the file's row does not read File sent", Steps.row(a.messageList, "File sent"));
    }

    @Test
    public void currentLocationIsSentAsALocationMessage() throws Exception {
        ConversationActivity a = openChat();
        LocationManager locations = (LocationManager) a.getSystemService(Context.LOCATION_SERVICE);
        // A GPS fix at 48.85, 2.35 becomes the provider's last known location, which is the
        // location the sent message must carry.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(48.85);
        fix.setLongitude(2.35);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Shadows.shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Index 3 sends the location without Enter, so sent(a) is used here instead of send(a).
        Chats.attach(a, 3);
        ChatMessage message = sent(a);
        assertEquals("Location", message.type);
        PostalAddress sent = model.getLocation(message.locationId);
        for (int i = 0; i < 250 && sent.transferState != TriState.YES; i++) {
            pump();
            sent = model.getLocation(message.locationId);
        }
        // The latitude is kept as text, so it compares as "48.85".
        assertEquals("48.85", sent.latitude);
    }
}
