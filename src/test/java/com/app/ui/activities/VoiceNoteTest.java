package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import com.app.Alaska;
import com.app.R;
import com.app.ui.QuickShareVoicenoteView;
import com.calvilio.request.ChatMessage;
import com.calvilio.request.UserProfileManager;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A voice note held on the chat screen's record button reaches the chat; tapped there, the player plays it. */
@RunWith(RobolectricTestRunner.class)
public class VoiceNoteTest {
    final UserProfileManager model = Alaska.getModel();

    /** Every sound here lasts two seconds (the host has no media decoder). */
    static void soundsLastTwoSeconds() {
        ShadowMediaPlayer.setMediaInfoProvider(new TwoSecondSounds());
    }

    static final class TwoSecondSounds implements ShadowMediaPlayer.MediaInfoProvider {
        @Override
        public ShadowMediaPlayer.MediaInfo get(DataSource source) {
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        }
    }

    /** Ann's chat from the chats list, with a voice note recorded by the quick share bar's voice action and the record button held by a finger. */
    ConversationActivity recordInAnnsChat() throws Exception {
        soundsLastTwoSeconds();
        ConversationActivity a = Chats.open(Chats.start(), "Ann");
        Steps.touch(a.findViewById(R.id.quick_share_button));
        Steps.touch(a.inputPanel.findViewWithTag(Integer.valueOf(1)));
        QuickShareVoicenoteView voice = Steps.first(a.getWindow().getDecorView(), QuickShareVoicenoteView.class, null);
        assertNotNull("the quick share bar shows no voice note view", voice);
        assertFalse(voice.findViewById(R.id.cancel_button).isShown());
        Steps.longPress(voice.findViewById(R.id.record_button));
        return a;
    }

    @Test
    public void heldRecordButtonSendsTheVoiceNoteToTheChat() throws Exception {
        ConversationActivity a = recordInAnnsChat();
        // after Ann's greeting
        ChatMessage message = new ChatAttachTest().newest(a, 2);
        assertEquals("FileTransfer", message.type);
        for (int i = 0; i < 250 && model.getFileTransfer(message.fileTransferId).mimeType.isEmpty(); i++) {
            pump();
        }
        assertEquals("audio/amr", model.getFileTransfer(message.fileTransferId).mimeType);
    }

    @Test
    public void playerPlaysANoteAndItsButtonPausesIt() throws Exception {
        ConversationActivity a = recordInAnnsChat();
        ChatMessage message = new ChatAttachTest().newest(a, 2);
        File recorded = new File(model.getFileTransfer(message.fileTransferId).path);
        // the sound a device's recorder saves there (Robolectric's recorder writes none)
        FileOutputStream out = new FileOutputStream(recorded);
        out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n'});
        out.close();
        String name = recorded.getName();
        // the quick share bar closed by its button, and the note's row in the chat tapped on its picture
        Steps.touch(a.findViewById(R.id.quick_share_button));
        View note = Steps.row(a.messageList, name);
        assertNotNull("the voice note does not show in the chat", note);
        Steps.touch(note.findViewById(R.id.message_picture));
        Intent opened = Steps.started(a, AudioPlayerActivity.class);
        assertNotNull("the player did not open", opened);
        ActivityController<AudioPlayerActivity> screen = Robolectric.buildActivity(AudioPlayerActivity.class, opened).setup();
        AudioPlayerActivity player = screen.get();
        assertEquals(name, ((TextView) player.findViewById(R.id.audio_player_title)).getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(2000, player.mediaPlayer.getDuration());
        // left by Home while playing and come back to, its play action plays on (as on a device, an unready player won't start)
        Shadows.shadowOf(player.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        screen.pause().stop().restart().start().resume();
        assertFalse(player.mediaPlayer.isPlaying());
        Groups.footerAction(player, 0);
        assertTrue("the play action did not play", player.mediaPlayer.isPlaying());
        // the footer's pause action
        Groups.footerAction(player, 0);
        assertFalse(player.mediaPlayer.isPlaying());
    }
}
