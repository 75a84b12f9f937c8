package com.app.ui.activities;

import android.view.View;

/**
 * Handles the End chat menu entry. It first returns to the main content, then asks the activity to
 * confirm ending the chat for the handler's item.
 */
final class EndChatClickListener implements View.OnClickListener {
	EndChatClickListener(final ChatItemMenuHandler chatItemMenuHandler) {
		this.handler = chatItemMenuHandler;
	}

	@Override
	public void onClick(final View v) {
		handler.activity.showContent();
		handler.activity.confirmEndChat(handler.item);
	}

	final ChatItemMenuHandler handler;
}
