package com.calvilio.ui.channels;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import com.app.Alaska;
import com.app.R;
import com.app.start.LaunchScreen;
import com.app.ui.activities.MainActivity;
import com.app.ui.activities.OwnProfileActivity;
import com.app.ui.activities.Steps;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.app.util.TriState;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The own-profile screen saves its name and message to the core stand-in (profileChange). */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileSaveTest {

    /** The own profile record once the core connection is up and has answered for it. */
    static UserProfile self() throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        // the binding to this test's core host is handed over on the main looper
        pump();
        for (int i = 0; i < 250 && !model.isReady(); i++) {
            pump();
        }
        for (int i = 0; i < 250 && model.getSelfContact().state != TriState.YES; i++) {
            pump();
        }
        assertEquals(TriState.YES, model.getSelfContact().state);
        return model.getSelfContact();
    }

    /** Opens my profile from the main screen (its own status in the action bar), types the name and message and leaves it with Back. */
    static UserProfile save(MainActivity main, String name, String message) throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        Steps.touch(((ViewGroup) main.getActionBar().getCustomView()).getChildAt(0));
        OwnProfileActivity activity = Robolectric.buildActivity(OwnProfileActivity.class,
                Steps.started(main, OwnProfileActivity.class)).setup().get();
        pump();
        ((EditText) activity.getActionBar().getCustomView().findViewById(R.id.actionbar_profile_name)).setText(name);
        ((EditText) activity.findViewById(R.id.own_profile_mood)).setText(message);
        // Back saves and closes the screen (the fragment's save listener is set on no view)
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue("Back did not close the screen", activity.isFinishing());
        for (int i = 0; i < 250 && !message.equals(model.getSelfContact().personalMessage); i++) {
            pump();
        }
        // the name, if sent, follows the message
        for (int i = 0; i < 10; i++) {
            pump();
        }
        return model.getSelfContact();
    }

    @Test
    public void savedNameAndMessageComeBackAndABlankNameIsNotSaved() throws Exception {
        MainActivity main = (MainActivity) LaunchScreen.openFromLauncher();
        self();
        UserProfile self = save(main, "Robin", "at the lake");
        assertEquals("at the lake", self.personalMessage);
        assertEquals("Robin", self.displayName);
        // a blank name is left out; the message is still saved
        self = save(main, "   ", "busy today");
        assertEquals("busy today", self.personalMessage);
        assertEquals("Robin", self.displayName);
    }
}
