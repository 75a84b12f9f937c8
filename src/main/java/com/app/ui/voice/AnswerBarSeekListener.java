/*
 * Drives IncomingCallAnswerBar from its own seek events. Progress changes fade one of four thumb
 * layers and are forwarded to the AnswerBarListener, and a drag start cancels all three animator
 * sets. A release picks reject, accept or neither from the thresholds and animates progress to 0,
 * the maximum or the midpoint. If the call was decided, it posts the accept or reject callback to
 * run after that animation's duration.
 */
package com.app.ui.voice;

import android.animation.ObjectAnimator;
import android.widget.SeekBar;

import com.app.AppLogger;

final class AnswerBarSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {
    private AnswerBarSeekListener(IncomingCallAnswerBar incomingcallanswerbar) {
        answerBar = incomingcallanswerbar;
    }

    AnswerBarSeekListener(IncomingCallAnswerBar incomingcallanswerbar, byte b) {
        this(incomingcallanswerbar);
    }

    final IncomingCallAnswerBar answerBar;

    @Override
    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {
        // At most one alpha ends up non-zero: the reject layer strengthens toward 0, the accept
        // layer toward the maximum, and the max layers show only at the ends. With midpoint 100,
        // progress 40 gives reject alpha 215, progress 130 gives accept alpha 30, and progress 100
        // hides all four.
        int acceptAlpha = 0;
        int acceptMaxAlpha = 0;
        int rejectAlpha = 0;
        int rejectMaxAlpha = 0;
        if (i == 0) {
            rejectMaxAlpha = 255;
        } else if (i < answerBar.midpoint) {
            rejectAlpha = 255 - i;
        } else if (i != answerBar.midpoint) {
            if (i == answerBar.maxPosition) {
                acceptMaxAlpha = 255;
            } else if (i > answerBar.midpoint) {
                acceptAlpha = i - answerBar.midpoint;
            }
        }
        answerBar.acceptThumb.setAlpha(acceptAlpha);
        answerBar.acceptMaxThumb.setAlpha(acceptMaxAlpha);
        answerBar.rejectThumb.setAlpha(rejectAlpha);
        answerBar.rejectMaxThumb.setAlpha(rejectMaxAlpha);
        if (answerBar.answerBarListener != null) {
            AnswerBarListener answerbarlistener = answerBar.answerBarListener;
            // The second argument is true past the right threshold, the third below the left
            // threshold.
            answerbarlistener.onProgressChanged(i, i > answerBar.rightThreshold, i < answerBar.leftThreshold);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
        answerBar.idleAnimator.cancel();
        answerBar.acceptHintAnimator.cancel();
        answerBar.rejectHintAnimator.cancel();
        if (answerBar.answerBarListener != null) {
            answerBar.answerBarListener.onTrackingStarted();
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        int i = answerBar.getProgress();
        int target;
        // With thresholds 40 and 160, midpoint 100 and maximum 300: a release at 20 snaps to 0 and
        // rejects, one at 180 goes to 300 and accepts, and one at 90 returns to 100 with no
        // result.
        if (i < answerBar.leftThreshold) {
            target = 0;
        } else if (i > answerBar.rightThreshold) {
            target = answerBar.maxPosition;
        } else {
            target = answerBar.midpoint;
        }
        if (i < answerBar.leftThreshold) {
            AppLogger.logGestureEvent("onRejectCallThreshold", IncomingCallAnswerBar.class);
            answerBar.rejected = true;
        } else if (i > answerBar.rightThreshold) {
            AppLogger.logGestureEvent("onAcceptCallThreshold", IncomingCallAnswerBar.class);
            answerBar.accepted = true;
        } else {
            AppLogger.logGestureEvent("onNoResponse", IncomingCallAnswerBar.class);
        }
        if (answerBar.answerBarListener != null) {
            answerBar.answerBarListener.onTrackingStopped();
        }
        // One millisecond per progress unit travelled, with a minimum of 50: the release at 180
        // above takes 120 ms.
        int duration = Math.max(50, Math.abs(target - i));
        ObjectAnimator animator = ObjectAnimator.ofInt(answerBar, "progress", new int[] {
            target
        });
        animator.setDuration(duration);
        animator.addListener(new SnapBackEndListener(this));
        animator.start();
        if (answerBar.answerBarListener != null && (answerBar.accepted || answerBar.rejected)) {
            // Posted with the same delay, so the callback runs once the snap animation's duration
            // has passed.
            answerBar.postDelayed(new DelayedResultRunnable(this), duration);
        }
    }
}
