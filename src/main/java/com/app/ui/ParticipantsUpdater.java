/*
 * Rebuilds the group bar's participant row. It reads the conversation's participants, writes their
 * count and clears the row. It then adds one square, clickable avatar per participant, in list
 * order. Each avatar's image comes from the store by uri and avatar hash. Its inset depends on
 * whether that image is already loaded.
 */
package com.app.ui;

import android.view.View;
import android.widget.LinearLayout;

import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.observable.ItemSource;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfile;

import java.util.List;

final class ParticipantsUpdater extends BackgroundTask {
	final GroupSubtitleActionBar owner;

	ParticipantsUpdater(final GroupSubtitleActionBar owner) {
		super((byte) 0);
		this.owner = owner;
	}

	@Override
	public final void run() {
		final List<String> participants = owner.groupStore.getConversation(owner.groupId).participants;
		
		// A null list, or a missing count view or avatar row, stops the run before anything
		// changes.
		if ((participants == null) || !(owner.countView.isPresent() && owner.avatarsLayout.isPresent())) { return; }

		owner.countView.get().setText(Integer.toString(participants.size()));
		// Clearing first keeps repeated runs from stacking duplicate avatars.
		owner.avatarsLayout.get().removeAllViews();
		
		for (int i = 0; i < participants.size(); ++i) {
			UserProfile contact = owner.groupStore.getUser(participants.get(i));
			ObservingImageView avatar = new ObservingImageView(owner.context);
			avatar.setLayoutParams(new LinearLayout.LayoutParams(owner.context.getResources().getDimensionPixelSize(R.dimen.avatar_size), 
					owner.context.getResources().getDimensionPixelSize(R.dimen.avatar_size)));
			avatar.setAdjustViewBounds(true);
						
			int padding = owner.context.getResources().getDimensionPixelSize(R.dimen.actionbar_group_avatar_padding);
			
			ItemSource<DrawableHolder> avatarImg = owner.groupStore.fetchConversation(contact.uri, contact.avatarHash);			
			// With avatar_size 40px and padding 4px, an unloaded or missing image keeps a 40x40
			// view padded 4px inside. A loaded one becomes 32x32 with 4px top, left and right
			// margins.
			if (avatarImg == null || !avatarImg.get().loaded ) {
				avatar.setPadding(padding, padding, padding, padding);
			} else {
				((LinearLayout.LayoutParams) avatar.getLayoutParams()).topMargin =
					owner.context.getResources().getDimensionPixelSize(R.dimen.actionbar_group_avatar_padding);
				((LinearLayout.LayoutParams) avatar.getLayoutParams()).leftMargin=
					owner.context.getResources().getDimensionPixelSize(R.dimen.actionbar_group_avatar_padding);
				((LinearLayout.LayoutParams) avatar.getLayoutParams()).rightMargin =
					owner.context.getResources().getDimensionPixelSize(R.dimen.actionbar_group_avatar_padding);
				((LinearLayout.LayoutParams) avatar.getLayoutParams()).height =
					owner.context.getResources().getDimensionPixelSize(R.dimen.avatar_size) - 2 * padding;
				((LinearLayout.LayoutParams) avatar.getLayoutParams()).width =
					owner.context.getResources().getDimensionPixelSize(R.dimen.avatar_size) - 2 * padding;
			}
			avatar.setObservableImage(avatarImg);
			owner.avatarsLayout.get().addView(avatar);
			// Each avatar's listener carries that participant's profile.
			avatar.setOnClickListener(new ParticipantClickListener(this, contact));
			
			// This is set once per participant, so an empty group leaves the icon's listener as it
			// was.
			final View.OnClickListener glympeListener = new GroupBrirotoClickListener(this);
			if (owner.brirotoIcon.isPresent()) { owner.brirotoIcon.get().setOnClickListener(glympeListener); }
		}
	}
}
