/*
 * A callback that confirms leaving the channel of a ViewSubscribedChannelActivity, but only after
 * the channel has loaded. It returns true once it has called ChannelUtils.confirmLeaveChannel with
 * the channel and the activity.
 */
package com.app.ui.activities;

import com.app.util.ChannelUtils;
import com.app.util.TriState;

final class ChannelActionCondition implements com.app.observable.BooleanCallback {
	final ViewSubscribedChannelActivity activity;

	ChannelActionCondition(ViewSubscribedChannelActivity activity) {
		this.activity = activity;
	}

	/**
	 * The channel is read again from the activity on every call, so the value passed to
	 * ChannelUtils is the channel's current state.
	 */
	public final boolean call() {
		// The channel is not loaded yet; report that nothing was done.
		if (this.activity.channel.get().triState == TriState.MAYBE) {
			return false;
		} else {
			ChannelUtils.confirmLeaveChannel(this.activity.channel.get(), this.activity);
			return true;
		}
	}
}
