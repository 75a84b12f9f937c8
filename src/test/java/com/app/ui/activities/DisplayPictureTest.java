/*
 * Follows a new display picture from launch into the model. openPictureSources walks from the main
 * screen to the own profile and then to the picture source list, building each screen from the
 * intent the previous one started. The gallery test plays the gallery and the cropper by feeding
 * results back through ShadowActivity.receiveResult. The sample test runs the sample picture
 * screen and relays its result to the source list. Both tests then poll the self contact until its
 * avatarHash is no longer empty.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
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

/** Changing my display picture from my profile, from the app's start: a gallery picture, a sample picture. */
@RunWith(RobolectricTestRunner.class)
public class DisplayPictureTest {

    /** My profile's picture sources, reached from the app's start: the own status in the main screen's action bar, then my picture. */
    static ProfileIconSourceActivity openPictureSources() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        // Touching the first child of the main screen's custom action bar view is what starts
        // OwnProfileActivity, read back through Steps.started.
        Steps.touch(((ViewGroup) ((ViewGroup) main.getActionBar().getCustomView()).getChildAt(0)));
        OwnProfileActivity profile = Robolectric.buildActivity(OwnProfileActivity.class,
                Steps.started(main, OwnProfileActivity.class)).setup().get();
        // The avatar view in the profile's custom action bar opens the picture source list.
        Steps.touch(profile.getActionBar().getCustomView().findViewById(R.id.actionbar_profile_avatar));
        return Robolectric.buildActivity(ProfileIconSourceActivity.class,
                Steps.started(profile, ProfileIconSourceActivity.class)).setup().get();
    }

    @Test
    public void aGalleryPictureIsCroppedAndBecomesMyAvatar() throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        ProfileIconSourceActivity screen = openPictureSources();
        Steps.tap((AbsListView) screen.findViewById(R.id.source_list), screen.getString(R.string.profile_icon_source_picture));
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
        // After the picture comes back, the screen starts a second activity for a result with
        // request code 4 and must stay open while it waits.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertNotNull("the picture was not sent to be cropped", crop);
        assertEquals(4, crop.requestCode);
        assertFalse(screen.isFinishing());
        // The crop answer carries a 32 by 32 Bitmap in the data extra; after this result the
        // avatar change and the screen's finish are expected.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888)));

        UserProfile me = model.getSelfContact();
        // The self contact is read anew each round, and the loop ends once avatarHash is non-empty
        // or after 250 rounds.
        for (int i = 0; i < 250 && me.avatarHash.isEmpty(); i++) {
            pump();
            me = model.getSelfContact();
        }
        assertFalse("my avatar did not change", me.avatarHash.isEmpty());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSamplePictureChosenFromMyProfileBecomesMyAvatar() throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        ProfileIconSourceActivity sources = openPictureSources();
        Steps.tap((AbsListView) sources.findViewById(R.id.source_list), sources.getString(R.string.profile_icon_source_sample_picture));
        Intent pick = Steps.started(sources, ProfileDefaultIconActivity.class);
        assertNotNull("no sample pictures opened", pick);
        ProfileDefaultIconActivity samples = Robolectric.buildActivity(ProfileDefaultIconActivity.class, pick).setup().get();
        AbsListView grid = (AbsListView) samples.findViewById(R.id.profile_icons_grid);
        Steps.pump();
        // One pump lets the grid lay out its children; the first tile must be shown and have a
        // nonzero height.
        assertTrue("no sample picture is shown", grid.getChildCount() > 0 && grid.getChildAt(0).isShown()
                && grid.getChildAt(0).getHeight() > 0);
        View second = grid.getChildAt(1);
        // The second tile starts right of the left edge, shares the first tile's top and is wider
        // than 48 pixels, so the pictures sit side by side in columns rather than stacked.
        assertTrue("the sample pictures are not tiles of the grid's columns", second.getLeft() > 0
                && second.getTop() == grid.getChildAt(0).getTop() && second.getWidth() > 48);
        // performItemClick goes through the grid's item click handling with the second tile's
        // position and id, as a tap would.
        grid.performItemClick(second, grid.getPositionForView(second), grid.getItemIdAtPosition(1));
        assertTrue(samples.isFinishing());
        // The sample screen's recorded result code and intent are delivered to the sources screen
        // under the intent that started the sample screen.
        Shadows.shadowOf(sources).receiveResult(pick, Shadows.shadowOf(samples).getResultCode(),
                Shadows.shadowOf(samples).getResultIntent());

        UserProfile me = model.getSelfContact();
        for (int i = 0; i < 250 && me.avatarHash.isEmpty(); i++) {
            pump();
            me = model.getSelfContact();
        }
        assertFalse("my avatar did not change", me.avatarHash.isEmpty());
        // In this path, too, the sources screen is finishing once the avatar is set.
        assertTrue(sources.isFinishing());
    }
}
