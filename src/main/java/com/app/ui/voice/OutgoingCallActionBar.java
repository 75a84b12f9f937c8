/*
 * In-call action bar with speaker, mute and end-call buttons. The button listeners call back into
 * setSpeakerPhoneOn, setMute and VoiceCallManager. CallStateListener, registered with the call
 * manager, shows or hides the bar and resets the buttons as the call state changes. The activated
 * state of each toggle button is the only record of mute and speaker kept here. show and hide
 * slide the bar in from above and back out upward.
 */
package com.app.ui.voice;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.app.R;
import com.calvilio.call.CallStateCallback;
import com.calvilio.call.VoiceCallManager;
import com.google.common.base.Optional;

public class OutgoingCallActionBar extends LinearLayout {
    private final CallStateCallback callStateListener = new CallStateListener(this);
    ImageButton muteButton;
    ImageButton speakerPhoneButton;
    Optional<CallActionListener> callListener;
    private ImageButton endCallButton;
    private LinearLayout actionLayout;

    public OutgoingCallActionBar(Context context) {
        this(context, null);
    }

    public OutgoingCallActionBar(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
    }

    public OutgoingCallActionBar(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        // Absent until setListener supplies one.
        callListener = Optional.absent();
        LayoutInflater.from(context).inflate(R.layout.layout_bbm_voice_actionbar, this, true);
        actionLayout = (LinearLayout)findViewById(R.id.bbm_voice_actionbar_layout);
        speakerPhoneButton = (ImageButton)actionLayout.findViewById(R.id.bbm_voice_actionbar_speakerphone);
        muteButton = (ImageButton)actionLayout.findViewById(R.id.bbm_voice_actionbar_mute);
        endCallButton = (ImageButton)actionLayout.findViewById(R.id.bbm_voice_actionbar_endcall);
        speakerPhoneButton.setOnClickListener(new SpeakerToggleListener(this));
        muteButton.setOnClickListener(new MuteToggleListener(this));
        endCallButton.setOnClickListener(new EndCallClickListener(this));
        // Skipped in layout-editor previews; otherwise the call-state callback is registered at
        // once, even before any CallActionListener is set.
        if (!isInEditMode()) {
            VoiceCallManager.getInstance(getContext()).setCallStateCallback(callStateListener);
        }
    }

    /**
     * setMute changes both the button and the call manager; setMuteActivated changes only the
     * button.
     */
    final void setMute(boolean flag) {
        setMuteActivated(flag);
        VoiceCallManager.getInstance(getContext()).setMuted(flag);
    }

    public void setMuteActivated(boolean flag) {
        muteButton.setActivated(flag);
    }

    /**
     * Same split as mute: this also tells the call manager to switch the speaker.
     */
    final void setSpeakerPhoneOn(boolean flag) {
        setSpeakerPhoneActivated(flag);
        VoiceCallManager.getInstance(getContext()).setSpeakerOn(flag);
    }

    public void setSpeakerPhoneActivated(boolean flag) {
        speakerPhoneButton.setActivated(flag);
    }

    public final boolean isBarShown() {
        // 0 is View.VISIBLE.
        return getVisibility() == 0;
    }

    public final void show() {
        // Acts only when the state changes, so repeated calls do not replay the slide.
        if (!isBarShown()) {
            // Slides from one bar height above into place over 300 ms; fillAfter keeps the final
            // position after the animation ends.
            TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, -getHeight(), 0.0F);
            translateanimation.setDuration(300L);
            translateanimation.setFillAfter(true);
            startAnimation(translateanimation);
            setVisibility(View.VISIBLE);
        }
    }

    public final void hide() {
        if (isBarShown()) {
            TranslateAnimation translateanimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -getHeight());
            translateanimation.setDuration(300L);
            translateanimation.setFillAfter(true);
            startAnimation(translateanimation);
            setVisibility(View.GONE);
        }
    }

    /**
     * An absent listener also unregisters the call-state callback, so the bar stops reacting to
     * call events.
     */
    public void setListener(Optional<CallActionListener> listener) {
        callListener = listener;
        VoiceCallManager voicecallmanager = VoiceCallManager.getInstance(getContext());
        if (listener.isPresent()) {
            voicecallmanager.setCallStateCallback(callStateListener);
        } else {
            voicecallmanager.setCallStateCallback(null);
        }
    }
}
