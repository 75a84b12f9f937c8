/*
 * Runs one end-to-end scenario under Robolectric in which a PNG written to the app's files
 * directory is announced through held channel messages as an incoming picture transfer and a chat
 * message. The picture is found in the open chat's message list and tapped to open the viewer,
 * where its menu is checked. countFiles measures the gallery before and after Save as, and menu
 * opens the slide menu either through the footer overflow or through the Menu key. The three menu
 * picks run in order on one viewer instance, and each reopens the menu only after idling the main
 * looper so the previous menu has finished closing.
 */
package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import com.app.R;
import java.io.File;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** A picture Ann sent, tapped in her chat, full screen (ImageViewerActivity): it shows, and its menu saves it to the gallery, sets it as and shares it. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    /** The files under a folder and its subfolders. */
    static int countFiles(File folder) {
        // Recurses into each subdirectory and counts only plain files, so a copy saved into a
        // subfolder of Pictures still adds one. listFiles returns null for a missing or unreadable
        // folder, and the loop guard treats that as zero files; a Pictures folder not yet created
        // counts 0.
        int n = 0;
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            n += files[i].isDirectory() ? countFiles(files[i]) : 1;
        }
        return n;
    }

    /** The viewer's menu, opened by a touch on the footer's overflow (or by the Menu key). */
    static ListView menu(ImageViewerActivity viewer, boolean menuKey) {
        // once the menu has slid shut from the last pick
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Both the down and the up event are dispatched so the activity sees a complete Menu key
        // press; the boolean lets the test reach the same menu by both routes.
        if (menuKey) {
            viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
            viewer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        } else {
            Steps.touch(viewer.findViewById(R.id.overflow_action));
        }
        // Idles again so the slide-in ends before visibility is checked, since isShown is false
        // while the view or any ancestor is hidden.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The menu list sits in the main fragment's view, so it is looked up there rather than
        // from the activity.
        ListView menu = (ListView) viewer.getMainFragment().getView().findViewById(R.id.slide_menu_list);
        assertTrue("the viewer's menu did not open", menu.isShown());
        return menu;
    }

    @Test
    public void pictureTappedInAChatShowsAndItsMenuSavesSetsAsAndShares() throws Exception {
        // Save as writes to public external storage, and the shadow environment must report it
        // mounted before any save is attempted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = Chats.start();
        File picture = new File(main.getFilesDir(), "beach.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A blank 320x240 bitmap gives known dimensions, which the matrix check below maps into
        // the image view's space.
        Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Ann sends the picture
        Channels.hold("picture", null, new JSONObject().put("id", "beach").put("largestPicturePath", picture.getPath())
                .put("smallestPicturePath", picture.getPath()).put("suggestedFilename", "beach.png").put("contentType", "image/png")
                .put("status", "Idle").put("success", true).put("incoming", true).put("successfulSize", picture.length())
                .put("totalSize", picture.length()).put("userUri", Chats.ANN));
        // This message points at the transfer through pictureTransferId, which equals the
        // transfer's id of beach; both the largest and the smallest path name the same file.
        Channels.hold("message", null, new JSONObject().put("conv", "ann").put("senderUri", Chats.ANN).put("incoming", true)
                .put("type", "PictureTransfer").put("pictureTransferId", "beach"));
        ConversationActivity chat = Chats.open(main, "Ann");
        View shown = null;
        // Polls up to 250 pumps and scans every visible row for a picture view, because the held
        // messages are delivered asynchronously.
        for (int i = 0; i < 250 && shown == null; i++) {
            Steps.pump();
            for (int c = 0; c < chat.messageList.getChildCount() && shown == null; c++) {
                shown = chat.messageList.getChildAt(c).findViewById(R.id.message_picture);
            }
        }
        assertNotNull("the chat shows no picture", shown);
        // Ann writes one more line; the picture's row is bound again and still shows it
        Channels.hold("message", null, new JSONObject().put("conv", "ann").put("senderUri", Chats.ANN).put("incoming", true)
                .put("type", "Text").put("message", "from the pier"));
        assertNotNull("Ann's line does not show", Steps.row(chat.messageList, "from the pier"));
        // she scrolls back up to the picture
        Steps.drag(chat.messageList, 0, chat.messageList.getHeight() / 2);
        // The row is found by its suggested filename text rather than by position, because the
        // list may have rebound and moved it.
        shown = Steps.row(chat.messageList, "beach.png").findViewById(R.id.message_picture);
        Steps.touch(shown);
        Intent opened = Steps.started(chat, ImageViewerActivity.class);
        assertNotNull("the viewer did not open", opened);
        // Under Robolectric a started activity is only recorded, so the viewer is built by hand
        // from the captured intent.
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, opened).setup().get();
        Steps.pump();
        // the picture is drawn inside the viewer
        RectF drawn = new RectF(0, 0, 320, 240);
        // Maps the bitmap's bounds through the view's image matrix. For example, a matrix scaling
        // by 2 in a 640x480 view gives 0,0 to 640,480, which passes, while the same scale in a
        // 320x240 view gives a right edge of 640 and fails.
        viewer.image.getImageMatrix().mapRect(drawn);
        assertTrue("the picture lies at " + drawn + " outside its view " + viewer.image.getWidth() + "x" + viewer.image.getHeight(),
                drawn.left >= 0 && drawn.top >= 0 && drawn.right <= viewer.image.getWidth() && drawn.bottom <= viewer.image.getHeight());

        File gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The count is taken before the save, so the check holds even if the gallery already holds
        // files from earlier runs.
        int before = countFiles(gallery);
        Steps.tap(menu(viewer, false), viewer.getString(R.string.save_as));
        ShadowLooper.idleMainLooper();
        assertEquals("save as put no copy in the gallery", before + 1, countFiles(gallery));

        // Empties the queue of started activities so that the next one read is the one started by
        // Set as, not an intent left over from the chat.
        Shadows.shadowOf(viewer).clearNextStartedActivities();
        Steps.tap(menu(viewer, true), viewer.getString(R.string.set_as));
        Intent setAs = Shadows.shadowOf(viewer).getNextStartedActivity();
        assertEquals(SetAsActivity.class.getName(), setAs.getComponent().getClassName());
        File copy = new File(setAs.getStringExtra("extra_image_path"));
        // The path handed on must name a copy of the same size, not the chat's own file.
        assertNotEquals(picture, copy);
        assertEquals(picture.length(), copy.length());

        Steps.tap(menu(viewer, false), viewer.getString(R.string.share));
        Intent chooser = Shadows.shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in its EXTRA_INTENT extra.
        Intent share = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri stream = (Uri) share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        // The stream URI's path is opened as a plain file and must have the original picture's
        // length.
        assertEquals(picture.length(), new File(stream.getPath()).length());
        assertTrue(share.getType().startsWith("image/"));
    }
}
