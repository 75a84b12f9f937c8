/*
 * Restarts the idle loop after the release animation ends. Flags are set before that animation
 * starts, so only a return to the midpoint with no decision resumes the loop.
 */
package com.app.ui.voice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class SnapBackEndListener extends AnimatorListenerAdapter {
    final AnswerBarSeekListener seekListener;

    SnapBackEndListener(AnswerBarSeekListener answerbarseeklistener) {
        seekListener = answerbarseeklistener;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!seekListener.answerBar.accepted && !seekListener.answerBar.rejected) {
            seekListener.answerBar.idleAnimator.start();
        }
    }
}
