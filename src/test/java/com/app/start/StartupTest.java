/*
 * Runs LaunchScreen.openFromLauncher, which answers each dialog on the way with its negative
 * button, and checks that the screen reached is MainActivity with all five section names among its
 * texts.
 */
package com.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.Steps;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new install goes from the launcher through setup to the main screen with its sections. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

    @Test
    public void newInstallReachesTheMainScreenWithItsSections() throws Exception {
        Activity reached = LaunchScreen.openFromLauncher();

        assertEquals(MainActivity.class, reached.getClass());
        List<String> texts = Steps.texts(reached.getWindow().getDecorView());
        for (String section : new String[] {"Chats", "Contacts", "Groups", "Invites", "Shop"}) {
            // Each name must match one text exactly; on failure the message prints the whole list
            // found.
            assertTrue(section + " in " + texts, texts.contains(section));
        }
    }
}
