/*
 * Shows a channel invite inside a message row: avatar, name, description, invite status, and join
 * and preview buttons with an optional status message. Child views are looked up when inflation
 * finishes, so every setter needs a completed inflate. bind clears the row to a neutral state,
 * after which one of the state methods picks what the invitee or inviter sees. These methods
 * change only the visibility, text and gravity of the buttons and status message.
 */
package com.app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.app.Alaska;
import com.app.R;
import com.app.observable.ItemSource;
import com.app.observable.LoadException;
import com.calvilio.request.DrawableHolder;
import com.calvilio.request.UserProfileManager;
import com.app.util.ServiceStatus;

/**
 * Custom MessageView for Channel Invites.
 */
public class ChannelInviteMessageView extends MessageView {

	/**
	 * These fields stay null until onFinishInflate runs.
	 */
	protected ObservingImageView channelAvatar;
	protected TextView channelName;
	protected TextView channelDescription;
	protected TextView inviteStatus;
	protected View bodyDivider;
	protected Button joinButton;
	protected Button previewButton;
	protected TextView statusMessage;

	public ChannelInviteMessageView(final Context context,
			final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.channelName = (TextView) findViewById(R.id.channel_name);
		this.channelDescription = (TextView) this
				.findViewById(R.id.channel_description);
		this.inviteStatus = (TextView) this
				.findViewById(R.id.invite_status);
		this.channelAvatar = (ObservingImageView) this
				.findViewById(R.id.channel_avatar);
		this.bodyDivider = findViewById(R.id.message_body_divider);
		this.joinButton = (Button) findViewById(R.id.invite_join);
		this.previewButton = (Button) findViewById(R.id.invite_preview);
		this.statusMessage = (TextView) findViewById(R.id.invite_status_message);
	}

	/**
	 * Displays UI for the invitee.
	 *
	 * @param isChannelMember Whether the current user is a channel member
	 */
	public void setInviteeState(boolean isChannelMember) {

	    if (isChannelMember) {
	        // current user is a channel member
	        this.joinButton.setVisibility(View.GONE);
	        this.previewButton.setVisibility(View.GONE);
	        // Each state that shows the message sets its own gravity, so centring here does not
	        // carry over to the restricted state, which resets it.
	        this.statusMessage.setGravity(Gravity.CENTER);
	        this.statusMessage
	                .setText(getResources().getString(R.string.invite_channel_joined));
	        this.statusMessage.setVisibility(View.VISIBLE);

	    } else {
	        // current user is not a channel member
            try {
                // Joins are allowed unless the service status is STATUS_NOT_ALLOWED
                boolean joinAllowed = (Alaska.getModel().getStatus() != ServiceStatus.STATUS_NOT_ALLOWED);

                this.joinButton.setVisibility((joinAllowed == true) ? View.VISIBLE : View.GONE);
                this.previewButton.setVisibility((joinAllowed == true) ? View.VISIBLE : View.GONE);
            }
            catch (LoadException ex) {
                // The button visibility is left unchanged when the status is unavailable.
            }

	        // Runs after the try in both outcomes, so a non-member never sees a status message.
	        this.hideStatusMessage();
	    }
	}

    /**
     * Displays UI for a restricted invitee.
     */
    public void setInviteeRestritedState() {
        this.joinButton.setVisibility(View.GONE);
        this.previewButton.setVisibility(View.GONE);
        this.statusMessage.setGravity(Gravity.NO_GRAVITY);
        this.statusMessage
                .setText(getResources().getString(R.string.channel_restricted));
        this.statusMessage.setVisibility(View.VISIBLE);
    }

	/**
	 * Displays UI for the inviter.
	 */
	public void setInviterState() {
		this.joinButton.setVisibility(View.GONE);
		this.previewButton.setVisibility(View.GONE);
		this.hideStatusMessage();
	}

	public final void bind(UserProfileManager userProfileManager) {

		// The avatar comes from the drawable held in the manager's storage; setChannelAvatar can
		// later set an observed image source instead.
		this.channelAvatar.setImageDrawable(userProfileManager.storage.getDrawable());

		// Resetting name and description before new data arrives keeps earlier text from staying
		// visible.
		this.setChanneNameText("");
		this.setChanneDescriptionText("");

		// Default states for the buttons and the status message.
		this.joinButton.setVisibility(View.GONE);
		this.previewButton.setVisibility(View.GONE);
		this.hideStatusMessage();
	}

	private void hideStatusMessage() {
		// Clearing the text as well as hiding the view means a later setVisibility alone shows no
		// stale message.
		this.statusMessage.setText("");
		this.statusMessage.setVisibility(View.GONE);
	}

	public void setChannelAvatar(final ItemSource<DrawableHolder> itemSource) {
		this.channelAvatar.setObservableImage(itemSource);
	}

	public void setChanneNameText(final String chanName) {
		this.channelName.setText(chanName);
	}

	public void setChanneDescriptionText(final String chanDescription) {
		this.channelDescription.setText(chanDescription);
		this.channelDescription
				.setVisibility(TextUtils.isEmpty(chanDescription) ? View.INVISIBLE
						: View.VISIBLE);
	}

	public void setInviteStatusText(final int inviteStatusId) {
		// The id is resolved through the view's context, so it has to name a string resource.
		this.inviteStatus.setText(this.getContext().getString(inviteStatusId));
	}

	public void setInviteStatusText(final String inviteStatusText) {
		this.inviteStatus.setText(inviteStatusText);
	}
}
