/*
 * Builds a custom action bar for a one-to-one conversation. The constructor inflates the layout
 * and looks up each optional view. It wires avatar clicks to avatarAction and root clicks to
 * voiceCallAction, then starts ContactStatusUpdater to fill the views. The loader, updater and
 * both actions share this object and read its fields and views. Subclasses react through the empty
 * hooks onContactClick, onDisplayNameChanged and onBrirotoClick.
 */
package com.app.ui;

import static com.google.common.base.Preconditions.checkNotNull;

import android.app.ActionBar;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.AsyncLoader;
import com.app.observable.BackgroundTask;
import com.app.observable.BackgroundTask2;
import com.calvilio.request.UserProfileManager;
import com.google.common.base.Optional;

public class ContactStatusActionBar extends ActionBarHolderBase {
	Optional<ObservingImageView> avatarView = Optional.absent();
	Optional<ImageView> busyIcon = Optional.absent();
	Optional<TextView> nameView = Optional.absent();
	Optional<TextView> statusView = Optional.absent();
	Optional<ImageButton> voiceCallButtonHolder = Optional.absent();

	final String contactId;
	final Context context;
	UserProfileManager contactStore;

	/**
	 * These are built by field initialisers before the constructor body runs. They only keep the
	 * owner and read contactId and contactStore later, when they run.
	 */
	final AsyncLoader<String> statusSupplier = new ActiveContactSupplier(this);
	private final BackgroundTask statusUpdater = new ContactStatusUpdater(this);

	final BackgroundTask2 avatarAction = new ContactClickAction(this);
	final BackgroundTask2 voiceCallAction = new VoiceCallAction(this);

	public ContactStatusActionBar(final Context context, final ActionBar actionBar, final String userId) {
		checkNotNull(actionBar);
		this.hostActionBar = Optional.of(actionBar);
		this.context = context;
		// The id given as userId is looked up by ActiveContactSupplier as a conversation, not as a
		// user.
		this.contactId = userId;
		this.contactStore = Alaska.getProfileManager();

		hostActionBar.get().setCustomView(R.layout.view_actionbar_contact_status);
		hostActionBar.get().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		// fromNullable lets a layout lack this id. Later uses check isPresent before touching the
		// view.
		brirotoIcon = Optional.fromNullable((ImageView) hostActionBar.get().getCustomView().findViewById(R.id.briroto_topbar_active));

		avatarView = Optional.fromNullable((ObservingImageView) hostActionBar.get().getCustomView().findViewById(R.id.actionbar_avatar));
		if (avatarView.isPresent())
			avatarView.get().setOnClickListener(new AvatarClickListener(this));

		busyIcon = Optional.fromNullable((ImageView) hostActionBar.get().getCustomView().findViewById(R.id.actionbar_busy_icon));
		nameView = Optional.fromNullable((TextView) hostActionBar.get().getCustomView().findViewById(R.id.actionbar_name));
		statusView = Optional.fromNullable((TextView) hostActionBar.get().getCustomView().findViewById(R.id.actionbar_status_message));

		if (hostActionBar.isPresent()) {
			final View rootView = hostActionBar.get().getCustomView().findViewById(R.id.status_actionbar_root);
			rootView.setOnClickListener(new ContactClickListener(this));

			voiceCallButtonHolder = Optional.fromNullable((ImageButton) hostActionBar.get().getCustomView().findViewById(R.id.actionbar_voice_call_button));
		}

		// Started last, once the store and every view lookup are in place, because the updater
		// reads them.
		statusUpdater.start();
	}

	/**
	 * Both click actions pass the first participant's id here.
	 */
	protected void onContactClick(final String contactId) {}

	protected void onDisplayNameChanged(final String displayName) {
	}

	/**
	 * Hook run by the briroto icon once location sharing is supported; empty by default.
	 */
	protected void onBrirotoClick() {
	}

	public final void setVoiceCallVisible(final boolean visible) {
		// Without a call button in the layout, this setter and setVoiceCallActivated do nothing.
		// GONE, unlike INVISIBLE, also frees the button's space.
		if (voiceCallButtonHolder.isPresent())
			voiceCallButtonHolder.get().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final void setVoiceCallActivated(final boolean activated) {
		if (voiceCallButtonHolder.isPresent())
			voiceCallButtonHolder.get().setActivated(activated);
	}

	/**
	 * The call status line of the bar, or null while the bar has no custom view or no such line.
	 */
	final View getCallStatusView() {
		if (!hostActionBar.isPresent() || hostActionBar.get().getCustomView() == null) {
			return null;
		}
		return hostActionBar.get().getCustomView().findViewById(R.id.actionbar_call_status);
	}

	/**
	 * Returns the Optional itself, which is absent when the layout has no call button.
	 */
	public final Optional<ImageButton> getVoiceCallButton() {
		return voiceCallButtonHolder;
	}
}
