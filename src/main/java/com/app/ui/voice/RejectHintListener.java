/*
 * Restarts the idle loop when the reject hint finishes, unless the bar is being touched or the
 * call is decided.
 */
package com.app.ui.voice;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class RejectHintListener extends AnimatorListenerAdapter {
	 final IncomingCallAnswerBar answerBar;

	    RejectHintListener(IncomingCallAnswerBar incomingcallanswerbar) {
	    	answerBar = incomingcallanswerbar;
	    }

	    @Override
	    public final void onAnimationEnd(Animator animator) {
	        // cancel() also ends the set, and during a drag touching is already true when the hint
	        // is cancelled, so the loop stays stopped.
	        if (!answerBar.touching && !answerBar.accepted && !answerBar.rejected) {
	            answerBar.idleAnimator.start();
	        }
	    }
	}
