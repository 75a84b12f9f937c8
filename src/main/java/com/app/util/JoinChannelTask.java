/*
 * Picks the screen for one channel once its details are loaded, and reports through its boolean
 * result whether it finished. While the channel is still unresolved, run returns false and opens
 * nothing. Once loaded it sends owners to the lobby, subscribers to the subscribed view and
 * everyone else to the preview, each with the channel URI extra and CLEAR_TOP.
 */
package com.app.util;

import android.content.Context;
import android.content.Intent;

import com.app.Alaska;
import com.app.R;
import com.app.observable.BooleanCallback;
import com.calvilio.request.ChannelDetails;
import com.app.ui.activities.OwnedChannelLobbyActivity;
import com.app.ui.activities.PreviewChannelActivity;
import com.app.ui.activities.ViewSubscribedChannelActivity;

final class JoinChannelTask implements BooleanCallback {

	final String channelUri;
	final boolean showMessage;
	final Context context;

	JoinChannelTask(String channelUri, boolean showMessage, Context context) {
		this.channelUri = channelUri;
		this.showMessage = showMessage;
		this.context = context;
	}

	@Override
	public boolean run() {
		final ChannelDetails channel = Alaska.getProfileManager().getChannel(channelUri);
		final ServiceStatus serviceStatus = Alaska.getProfileManager().getStatus();

		// not loaded yet, try again later
		if (channel.triState == TriState.MAYBE) {
			return false;
		}

		// A not-allowed service status ends the task as done, with no screen opened and no toast.
		if (serviceStatus == ServiceStatus.STATUS_NOT_ALLOWED) {
			return true;
		}

		// Ownership is tested before subscription, so a channel that is both goes to the lobby.
		if (channel.isOwner) {
			// Only the owner and subscriber branches can toast; the preview branch never does.
			if (this.showMessage) {
				ActivityUtils.showToast(context,
						context.getResources().getString(R.string.channel_join_is_channel_owner));
			}
			final Intent intent = new Intent(context, OwnedChannelLobbyActivity.class);
			intent.putExtra("bbm_channel_uri", channelUri);
			// With CLEAR_TOP, an instance of this screen already in the task is reused and the
			// screens above it are closed.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else if (channel.isSubscriber) {
			if (this.showMessage) {
				ActivityUtils.showToast(context,
						context.getResources().getString(R.string.channel_join_already_subscribed));
			}
			final Intent intent = new Intent(context, ViewSubscribedChannelActivity.class);
			intent.putExtra("bbm_channel_uri", channelUri);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		} else {
			final Intent intent = new Intent(context, PreviewChannelActivity.class);
			intent.putExtra("bbm_channel_uri", channelUri);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(intent);
		}
		return true;

	}

}
