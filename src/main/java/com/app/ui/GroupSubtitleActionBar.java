/*
 * Builds a custom action bar for a group conversation. The constructor inflates the group layout
 * and looks up the briroto icon, the participant count text and the avatar row, each as an
 * Optional. It then starts ParticipantsUpdater to fill them. Clicks on the avatars end in
 * GroupContactAction, which calls onContactClick or onInviteClick.
 */
package com.app.ui;

import static com.google.common.base.Preconditions.checkNotNull;

import android.app.ActionBar;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.BackgroundTask;
import com.calvilio.request.UserProfileManager;
import com.google.common.base.Optional;

public class GroupSubtitleActionBar extends ActionBarHolderBase {
	Optional<TextView> countView = Optional.absent();
	Optional<LinearLayout> avatarsLayout = Optional.absent();

	/**
	 * Holds the bar given to the constructor, and every view lookup here goes through it.
	 */
	private final Optional<ActionBar> actionBarHolder;

	final String groupId;
	final Context context;
	UserProfileManager groupStore;

	private final BackgroundTask participantsUpdater = new ParticipantsUpdater(this);

	public GroupSubtitleActionBar(final Context context, final ActionBar actionBar, final String userId) {
		checkNotNull(actionBar);
		
		this.actionBarHolder = Optional.of(actionBar);
		this.context = context;
		// The userId argument is used by ParticipantsUpdater as a conversation id.
		this.groupId = userId;
		this.groupStore = Alaska.getProfileManager();

		actionBarHolder.get().setCustomView(R.layout.view_actionbar_group_subtitle);
		actionBarHolder.get().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		brirotoIcon = Optional.fromNullable((ImageView) actionBarHolder.get().getCustomView().findViewById(R.id.briroto_topbar_active));
		countView = Optional.fromNullable((TextView) actionBarHolder.get().getCustomView().findViewById(R.id.actionbar_count_text));
		avatarsLayout = Optional.fromNullable((LinearLayout) actionBarHolder.get().getCustomView().findViewById(R.id.actionbar_group_participant_avatars));

		// Started after the store and views are set, because the updater reads them.
		participantsUpdater.start();
	}

	/**
	 * Receives the participant's uri when the participant matches an entry in the store's
	 * contacts.
	 */
	protected void onContactClick(final String contactId) {
	}

	/** Run with the first alias (PIN) of a participant who is not a contact yet. */
	protected void onInviteClick(final String pin) {
	}

	/**
	 * Hook run by the briroto icon once location sharing is supported; empty by default.
	 */
	protected void onBrirotoClick() {
	}
}
