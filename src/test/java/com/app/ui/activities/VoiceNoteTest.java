package com.app.ui.activities;

import static com.app.ui.activities.Steps.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A voice note held on the chat screen's record button reaches the chat; the player plays a note. */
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

    @Test
    public void heldRecordButtonSendsTheVoiceNoteToTheChat() throws Exception {
        soundsLastTwoSeconds();
        ConversationActivity a = Chats.open(Chats.start(), "Ann");
        // the quick share bar's voice note action, then the record button held by a finger
        Steps.touch(a.findViewById(R.id.quick_share_button));
        Steps.touch(a.inputPanel.findViewWithTag(Integer.valueOf(1)));
        QuickShareVoicenoteView voice = Steps.first(a.getWindow().getDecorView(), QuickShareVoicenoteView.class, null);
        assertNotNull("the quick share bar shows no voice note view", voice);
        assertFalse(voice.findViewById(R.id.cancel_button).isShown());
        Steps.longPress(voice.findViewById(R.id.record_button));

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
        soundsLastTwoSeconds();
        File note = new File(RuntimeEnvironment.getApplication().getFilesDir(), "note.amr");
        FileOutputStream out = new FileOutputStream(note);
        out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n'});
        out.close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioPlayerActivity.class)
                .setDataAndType(Uri.fromFile(note), "audio/amr");
        AudioPlayerActivity player = Robolectric.buildActivity(AudioPlayerActivity.class, intent).setup().get();
        assertEquals("note.amr", ((TextView) player.findViewById(R.id.audio_player_title)).getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(2000, player.mediaPlayer.getDuration());
        new AudioPlayerCallbacks(player).onSelected(0);
        assertFalse(player.mediaPlayer.isPlaying());
    }
}
