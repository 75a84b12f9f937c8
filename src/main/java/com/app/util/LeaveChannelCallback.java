/*
 * Handles the result of leaving a channel by telling the user what happened. On success it toasts
 * the channel's name and shows the optional image view again as clickable. On error it toasts the
 * given message. Either way, finishOnLeave closes the current activity unless it is MainActivity.
 */
package com.app.util;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.R;
import com.calvilio.request.ChannelDetails;
import com.app.ui.activities.MainActivity;
import com.app.ui.callback.ChannelUnsubscribeCallback;

final class LeaveChannelCallback extends ChannelUnsubscribeCallback {

	final Activity activity;
	final ChannelDetails channel;
	final ImageView view;
	final boolean finishOnLeave;

	LeaveChannelCallback(Activity activity, ChannelDetails channel, ImageView view, boolean finishOnLeave) {
		this.activity = activity;
		this.channel = channel;
		this.view = view;
		this.finishOnLeave = finishOnLeave;
	}

	@Override
	public void onRemoved() {
		final String message = activity.getString(R.string.leave_channel_success);
		Toast.makeText(activity, String.format(message, channel.displayName), Toast.LENGTH_LONG).show();
		// The view is optional; with null only the toast and finishing happen.
		if (view != null) {
			view.setVisibility(View.VISIBLE);
			view.setClickable(true);
		}
		if (this.finishOnLeave && !(activity instanceof MainActivity)) {
			activity.finish();
		}
	}

	@Override
	public void onError(final int messageId) {
		Toast.makeText(activity, activity.getString(messageId), Toast.LENGTH_LONG).show();
		if (!(activity instanceof MainActivity) && this.finishOnLeave) {
			activity.finish();
		}
	}

}
