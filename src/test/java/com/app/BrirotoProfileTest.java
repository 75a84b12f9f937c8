/*
 * Checks that saving a display name in the app's profile model ends up as the nickname of the
 * sharing library's own user. It first waits until the self contact is loaded (state YES), so the
 * name is set on a loaded contact. It then polls the nickname until the change arrives.
 */
package com.app;

import static org.junit.Assert.assertEquals;

import com.app.util.TriState;
import com.briroto.android.api.GUser;
import com.calvilio.request.UserProfileManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The sharing library started with the app (BrirotoManager.init) follows the app profile's name. */
@RunWith(RobolectricTestRunner.class)
public class BrirotoProfileTest {

    /**
     * Runs the main looper's pending tasks, then sleeps 25 ms so background work can move on.
     */
    static void pump() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(25);
    }

    @Test
    public void ownNameBecomesTheSharingNickname() throws Exception {
        UserProfileManager model = Alaska.getModel();
        for (int i = 0; i < 250 && model.getSelfContact().state != TriState.YES; i++) { pump(); }
        // as the own-profile screen saves a name
        model.setDisplayName("Robin Sharer");
        GUser self = BrirotoManager.getInstance().getBriroto().getUserManager().getSelf();
        // Up to 400 rounds, about 10 s of sleep, for the name to pass from the profile to the
        // sharing user.
        for (int i = 0; i < 400 && !"Robin Sharer".equals(self.getNickname()); i++) { pump(); }
        assertEquals("Robin Sharer", self.getNickname());
    }
}
