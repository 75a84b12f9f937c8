/*
 * Keeps the idle hint looping: whenever the set ends without being cancelled and the call is
 * undecided, it starts again.
 */
package com.app.ui.voice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class IdleAnimationListener extends AnimatorListenerAdapter {
    final IncomingCallAnswerBar answerBar;
    private boolean cancelled;

    IdleAnimationListener(IncomingCallAnswerBar incomingcallanswerbar) {
        answerBar = incomingcallanswerbar;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!cancelled && !answerBar.accepted && !answerBar.rejected) {
            answerBar.idleAnimator.start();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // Android calls onAnimationEnd after onAnimationCancel, so this flag stops cancel() from
        // restarting the loop; end() does not set it, so end() restarts it.
        cancelled = true;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        cancelled = false;
    }
}
