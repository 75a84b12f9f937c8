/*
 * Runs once the call's chat future has completed, reading the chat ID and sending the intent that
 * opens that conversation. get() does not block here because the listener fires after completion;
 * a failed future or a failed send is only logged.
 */
package com.app.ui.voice.activities;

import com.app.AppLogger;
import com.calvilio.ui.notifications.NotificationIntents;
import com.google.common.util.concurrent.ListenableFuture;

final class CallAcceptTask implements Runnable {
	final AnswerBarHandler answerBarListener;
	final ListenableFuture<String> pendingResult;

	CallAcceptTask(final AnswerBarHandler answerBarListener, final ListenableFuture<String> pendingResult) {
		this.answerBarListener = answerBarListener;
		this.pendingResult = pendingResult;
	}

	@Override
	public final void run() {
		try {
			final String personalMsgJID = pendingResult.get();
			NotificationIntents.buildConversationIntent(answerBarListener.activity, personalMsgJID).send();
		} catch (final Exception e) {
			AppLogger.logError(e);
		}
	}
}
