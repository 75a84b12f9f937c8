package com.app.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import com.app.Alaska;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** Changing my display picture from the gallery (ProfileIconSourceActivity) in the running app (TestAlaska). */
@RunWith(RobolectricTestRunner.class)
public class DisplayPictureTest {

    static void pump() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(20);
    }

    @Test
    public void aGalleryPictureIsCroppedAndBecomesMyAvatar() throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        pump(); // the binding to this test's core host is handed over on the main looper
        for (int i = 0; i < 250 && (!model.isReady() || model.getLocalPin().isEmpty()); i++) {
            pump();
        }
        ProfileIconSourceActivity screen = Robolectric.buildActivity(ProfileIconSourceActivity.class).setup().get();
        int gallery = 0;
        while (screen.adapter.getSource(gallery).type != IconSourceType.PICTURE) {
            gallery++;
        }
        new IconSourceItemClickListener(screen).onItemClick(null, null, gallery, 0L);
        ShadowActivity shadow = Shadows.shadowOf(screen);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertNotNull("no gallery was opened", pick);
        assertEquals("image/*", pick.intent.getType());

        // the gallery (a device host here) hands back a picture
        File picture = new File(screen.getCacheDir(), "beach.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertNotNull("the picture was not sent to be cropped", crop);
        assertEquals(4, crop.requestCode);
        assertFalse(screen.isFinishing());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));

        UserProfile me = model.getSelfContact();
        for (int i = 0; i < 250 && me.avatarHash.isEmpty(); i++) {
            pump();
            me = model.getSelfContact();
        }
        assertFalse("my avatar did not change", me.avatarHash.isEmpty());
        assertTrue(screen.isFinishing());
    }
}
