package com.calvilio.ui.channels;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import com.app.Alaska;
import com.app.R;
import com.app.ui.activities.OwnProfileActivity;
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

    /** Types the name and message into the open screen and presses the fragment's save. */
    static UserProfile save(String name, String message) throws Exception {
        UserProfileManager model = Alaska.getUserProfileManager();
        self();
        OwnProfileActivity activity = Robolectric.buildActivity(OwnProfileActivity.class).setup().get();
        pump();
        OwnProfileFragment fragment = (OwnProfileFragment) activity.getFragmentManager()
                .findFragmentById(R.id.profileFragmentContainer);
        ((EditText) activity.getActionBar().getCustomView().findViewById(R.id.actionbar_profile_name)).setText(name);
        fragment.moodInput.setText(message);
        new ProfileSaveClickListener(fragment).onClick(fragment.getView());
        assertTrue("save did not close the screen", activity.isFinishing());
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
        UserProfile self = save("Robin", "at the lake");
        assertEquals("at the lake", self.personalMessage);
        assertEquals("Robin", self.displayName);
        // a blank name is left out; the message is still saved
        self = save("   ", "busy today");
        assertEquals("busy today", self.personalMessage);
        assertEquals("Robin", self.displayName);
    }
}
