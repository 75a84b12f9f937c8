/*
 * Background task that updates the conversation screen from the current conversation record on
 * each run. It takes one of three branches, channel, one-to-one or group, chosen by the channel
 * flag, the participant count and the group flag. Each branch installs its own action bar class
 * only when none is set or the current bar has another class, so repeated runs keep the existing
 * bar. The one-to-one branch also registers the connectivity receiver once and refreshes the voice
 * call controls and window flags on every run. Every run, even with null participants, ends by
 * setting the message range.
 */
package com.app.ui.activities;

import android.content.IntentFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.app.AppLogger;
import com.app.R;
import com.calvilio.request.ChannelDetails;
import com.calvilio.request.Conversation;
import com.app.observable.BackgroundTask;
import com.app.ui.ActionBarTitleChanger;
import com.app.ui.ChannelLobbyBase;
import com.app.ui.ContactStatusActionBar;
import com.app.ui.GroupSubtitleActionBar;
import com.app.util.ActivityUtils;
import com.app.util.ConnectivityMonitor;
import com.app.util.ConversationUtils;
import com.calvilio.call.VoiceCallManager;
import com.google.common.base.Optional;

import java.util.List;

/**
 * Updates the action bar, the input panel and the voice call controls from the current
 * conversation, and sets the range of messages to show.
 */
final class ConversationStateUpdater extends BackgroundTask {
  /**
   * Activity whose fields this task reads and writes; the action bars and click listener made here
   * keep this task as their parent to reach it.
   */
  final ConversationActivity conversation;

  ConversationStateUpdater(ConversationActivity conversation) {
    super((byte) 0);
    this.conversation = conversation;
  }

  @Override
  protected void execute() {
    final Conversation conversationData = (Conversation) conversation.conversationSource.get();

    final List<String> participants = conversationData.participants;

    if (participants != null) {
      // The count decides between the one-to-one and group branches and, for channels, whether
      // input is hidden.
      final int numParticipants = participants.size();
      // Channels get no sticker picker; all other conversations do.
      conversation.inputPanel.setHasStickerPicker(!conversationData.isChannel);

      final Optional actionBar = (Optional) conversation.customActionBar.get();
      if (conversationData.isChannel) {
        final ChannelDetails channel = conversation.profileManager.getChannel(conversationData.channelId);
        // A blocked channel shows only the overlay, skipping the input reset, the footer and the
        // action bar setup.
        if (channel.isBlocked) {
          conversation.showChannelBlockedOverlay();
        } else {
          conversation.inputPanel.resetInput();
          conversation.configureFooter(true);
          // Input hides when the conversation expired recently, or when the channel has no
          // participants and chat is off; for example 0 participants with chatEnabled false gives
          // GONE, while 3 participants keeps the input visible.
          final boolean hideInput = ConversationUtils.isRecentlyExpired(conversationData) || (numParticipants == 0 && !channel.chatEnabled);
          conversation.inputPanel.setVisibility(hideInput ? View.GONE : View.VISIBLE);
          // The bar is replaced only when none is set or its class differs from the one createActionBarHolder makes,
          // so repeated runs keep the current one.
          if (!((Optional) conversation.customActionBar.get()).isPresent()
                  || ((ActionBarTitleChanger) ((Optional) conversation.customActionBar.get()).get()).getClass() != ConversationTitleHelper.class) {
            conversation.customActionBar.set(Optional.of(conversation.createActionBarHolder()));
          }
        }
      } else if (numParticipants == 1 && !conversation.isGroup.get().booleanValue()) {
        // P2P conversation
        if (!actionBar.isPresent() || ((ActionBarTitleChanger) actionBar.get()).getClass() != ProfileOpenTitleHelper.class) {
          // The bar is made once. The call setup after it runs on every update, so a call that
          // starts or ends while the chat is open is shown.
          conversation.customActionBar.set(Optional.of(new ProfileOpenTitleHelper(this,
                  conversation.getApplicationContext(),
                  conversation.getActionBar(), conversation.conversationUri
          )));
        }
        // The peer of a one-to-one chat is the single participant at index 0; the call checks here
        // and in the click listener use this field.
        conversation.otherParticipant = conversation.profileManager.getUser(participants.get(0));
        final VoiceCallManager callManager = VoiceCallManager.getInstance(conversation);
        final ConnectivityMonitor monitor = conversation.connectivityMonitor;
        // The registered flag limits the receiver to one registration, although this branch runs
        // on every update.
        if (!monitor.registered) {
          monitor.registered = true;
          final IntentFilter filter = new IntentFilter();
          filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
          monitor.context.registerReceiver(monitor.receiver, filter);
        }

        // The cast holds because the bar was made a ProfileOpenTitleHelper just above, which
        // extends ContactStatusActionBar.
        final ContactStatusActionBar bar = (ContactStatusActionBar) ((Optional) conversation.customActionBar.get()).get();

        if (callManager.isAvailable()) {
          bar.setVoiceCallVisible(true);
          // The button is active when mobile calls are allowed (default true) or Wi-Fi is
          // connected, and either no call is running or the call is with this peer. Example:
          // allow_mobile_calls false and no Wi-Fi gives an inactive button even with no call
          // running.
          bar.setVoiceCallActivated((conversation.getSharedPrefs().getBoolean("allow_mobile_calls", true) || conversation.connectivityMonitor.isWifiConnected()) && (!callManager.isInCall() || callManager.isActiveCallWith(conversation.otherParticipant) || callManager.isConnectedWith(conversation.otherParticipant)));
          // Stored on the activity so the click listener can read its activated state and swap its
          // icon.
          conversation.expandButton = (ImageButton) bar.getVoiceCallButton().get();
          // A new listener is attached on each run and replaces the one set before.
          conversation.expandButton.setOnClickListener(new VoiceCallButtonClickListener(this, callManager));
          if (callManager.isActiveCallWith(conversation.otherParticipant) || callManager.isConnectedWith(conversation.otherParticipant)) {
            // The flag pairs adding and clearing the keyguard flags, so each happens once per
            // call. The call controls open, and the keyboard goes, once per call too, so a later
            // update leaves the controls as the user set them.
            if (!conversation.callWindowFlagsSet) {
              conversation.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
              conversation.callWindowFlagsSet = true;
              conversation.voiceActionBar.show();
              conversation.expandButton.setImageResource(R.drawable.bbm_voice_collapse_icon);
              ActivityUtils.dismissKeyboard(conversation);
              conversation.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            // The proximity control may be absent; when present it is acquired on each run while
            // the call with this peer lasts.
            if (conversation.proximityControl != null) {
              conversation.proximityControl.acquire();
            }
            // The screen stays on only during the call; the else branch clears the flag.
            conversation.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            conversation.voiceActionBar.setMuteActivated(callManager.isMuted());
            conversation.voiceActionBar.setSpeakerPhoneActivated(callManager.isSpeakerOn());
          } else {
            // Keyguard flags are cleared only when an earlier run set them, keeping add and clear
            // paired.
            if (conversation.callWindowFlagsSet) {
              conversation.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
              conversation.callWindowFlagsSet = false;
            }
            if (conversation.proximityControl != null) {
              conversation.proximityControl.release();
            }
            conversation.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // With no call to this peer, the call controls bar is hidden on every run.
            conversation.voiceActionBar.hide();
          }
        } else {
          // When calls are unavailable the button is hidden and no window flags or call controls
          // are changed.
          bar.setVoiceCallVisible(false);
        }

        conversation.updateInviteAction();
        // Records that one-to-one call setup ran, so a later switch to the group bar refreshes the
        // input layout.
        conversation.voiceCallSetUp = true;
      } else if (conversation.isGroup.get().booleanValue()) {
        // Group conversation.
        if (!actionBar.isPresent() || ((ActionBarTitleChanger) actionBar.get()).getClass() != ContactActionHelper.class) {
          conversation.customActionBar.set(Optional.of(new ContactActionHelper(this,
                  conversation.getApplicationContext(),
                  conversation.getActionBar(), conversation.conversationUri
          )));
          // Runs only when the group bar replaces another bar after one-to-one setup; later group
          // runs keep the bar, so this refresh happens once per switch.
          if (conversation.voiceCallSetUp) {
            conversation.voiceCallSetUp = false;
            conversation.inputPanel.refreshLayout();
          }
        }
      }
    } else {
      // With null participants no branch runs, but the message range below is still set.
      AppLogger.logErrorMessage("NULL participants");
    }

    // The first id shown comes from the last id and the count: lastMessageId 120 with numMessages
    // 20 gives 101, so ids 101 to 120 are shown. With 0 messages the start is lastMessageId + 1,
    // one past the end.
    final long conversationTitleDate = conversationData.lastMessageId - conversationData.numMessages + 1L;
    conversation.messageAdapter.setRange(conversationTitleDate, conversationData.lastMessageId);
  }
}
