/*
 * Places a voice call from the chat screen through the Steps helpers: the model is awaited, a
 * contact is added, and ConversationActivity is built for the URI a future yields. The call button
 * is then tapped by a touch, and the call manager, the in-call bar and the window's keep-screen-on
 * flag are checked, first while the call runs and again after muting and ending it from the bar.
 */
package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.WindowManager;
import com.app.Alaska;
import com.app.R;
import com.calvilio.call.VoiceCallManager;
import com.calvilio.request.InvitationsLoader;
import com.calvilio.request.UserProfile;
import com.calvilio.request.UserProfileManager;
import com.google.common.util.concurrent.ListenableFuture;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Voice calls from the chat screen's call button to the media stand-in, and the in-call bar. */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallTest {
    static final String CONTACT = "bbmpim://user/id/caller";

    @Test
    public void callButtonPlacesACallAndTheBarMutesAndEndsIt() throws Exception {
        UserProfileManager model = Alaska.getModel();
        pump();
        // Each pump idles the main looper and sleeps 20 ms, so 250 rounds bound every wait like
        // this one at about 5 s.
        for (int i = 0; i < 250 && !model.isReady(); i++) { pump(); }
        // the core holds the contact with its PIN
        model.deleteRequest(InvitationsLoader.createRequestListAdd(Collections.singletonList(new JSONObject()
                .put("uri", CONTACT).put("displayName", "Cal").put("pins", new JSONArray().put("2A3B4C5D"))), "user"));
        ListenableFuture<String> f = model.fetchPersonalMessageFuture(CONTACT);
        // f.get() below is reached once the future is done, or after about 5 s.
        for (int i = 0; i < 250 && !f.isDone(); i++) { pump(); }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
                .putExtra("conversation_uri", f.get());
        ConversationActivity a = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
        // expandButton is polled rather than read right after setup, and the loop stops as soon as
        // it is set.
        for (int i = 0; i < 250 && a.expandButton == null; i++) { pump(); }
        assertNotNull("the chat shows no call button", a.expandButton);
        assertTrue("the call button is not active", a.expandButton.isActivated());
        // Steps.touch asserts the button is shown, sized and not covered by a dialog of this
        // screen, then sends a down and an up through its window.
        Steps.touch(a.expandButton);
        // Ten pumps, about 200 ms of sleep, let the call be placed before the manager is queried.
        pump(10);
        VoiceCallManager calls = VoiceCallManager.getInstance(a);
        UserProfile contact = model.getUser(CONTACT);
        assertTrue("no call with the contact", calls.isActiveCallWith(contact));
        assertTrue("the in-call bar is not shown", a.voiceActionBar.isBarShown());
        // The bitwise and is nonzero only while FLAG_KEEP_SCREEN_ON is set.
        assertTrue("the screen is not kept on in the call", (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        Steps.touch(a.voiceActionBar.findViewById(R.id.bbm_voice_actionbar_mute));
        pump(5);
        assertTrue(calls.isMuted());
        Steps.touch(a.voiceActionBar.findViewById(R.id.bbm_voice_actionbar_endcall));
        // isInCall is polled for up to about 5 s after the end button is touched.
        for (int i = 0; i < 250 && calls.isInCall(); i++) { pump(); }
        assertFalse("the call did not end", calls.isInCall());
        assertFalse(calls.isMuted());
        assertFalse("the screen is still kept on", (a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
