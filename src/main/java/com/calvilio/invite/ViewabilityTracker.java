/*
 * Constructing it immediately starts a ViewabilityCheck for the given view, passing the campaign
 * id as the ad id the check reports.
 */
package com.calvilio.invite;

import android.view.View;

import com.app.observable.BackgroundTask2;
import com.app.util.ScrollPositionListener;

public final class ViewabilityTracker {

	private final BackgroundTask2 tracker;

	public ViewabilityTracker(String campaignId, View view, ScrollPositionListener listener) {
		tracker = new ViewabilityCheck(this, listener, view, campaignId);
		tracker.start();
	}
}
