package com.app.ui.activities;

/**
 * The conversation's hold on the contacts picked for it. The picked contacts themselves come back
 * through onActivityResult; nothing else calls into this object.
 */
final class SelectedContactsAction {
	final ConversationActivity activity;

	SelectedContactsAction(ConversationActivity activity) {
		this.activity = activity;
	}
}
