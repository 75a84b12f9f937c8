/*
 * Delivers the final accept or reject to the answer bar's listener once the release animation's
 * delay has passed.
 */
package com.app.ui.voice;

final class DelayedResultRunnable implements Runnable {
	 final AnswerBarSeekListener seekListener;

	    DelayedResultRunnable(AnswerBarSeekListener answerbarseeklistener) {
	    	seekListener = answerbarseeklistener;
	    }

	    @Override
	    public final void run() {
	        // accepted is checked first; with neither flag set, nothing happens.
	        if (seekListener.answerBar.accepted) {
	        	seekListener.answerBar.answerBarListener.onAccept();
	        } else if (seekListener.answerBar.rejected) {
	        	seekListener.answerBar.answerBarListener.onReject();
	        }
	    }
}
