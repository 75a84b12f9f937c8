/*
 * Background task that measures how much of an ad's view lies inside the visible scroll window
 * and, when the view qualifies as viewed, sends a "Viewed" banner tracking request for its ad id.
 * run reports the outcome as its boolean result.
 */
package com.calvilio.invite;

import android.view.View;

import com.app.Alaska;
import com.app.AppLogger;
import com.belralio.sponsor.RequestFactory;
import com.app.observable.BackgroundTask2;
import com.app.util.ScrollPositionListener;

final class ViewabilityCheck extends BackgroundTask2 {
	final ViewabilityTracker owner;
	final ScrollPositionListener dimensions;
	final View view;
	final String adId;

	ViewabilityCheck(ViewabilityTracker tracker, ScrollPositionListener dimensions2, View view2, String adId2) {
		owner = tracker;
		dimensions = dimensions2;
		view = view2;
		adId = adId2;
	}

	// The ad counts as viewed once it is fully on screen or fills the whole visible area.
	@Override
	protected final boolean run() {
		boolean isVisible = true;
		int top = dimensions.getTop();
		int bottom = dimensions.getBottom();
		int[] screenXY = new int[2];

		// Only the Y coordinate is used; it is compared directly with the listener's top and
		// bottom values.
		view.getLocationOnScreen(screenXY);
		int inviteViewTop = screenXY[1];
		int inviteViewHeight = view.getHeight();

		// The visible span is the overlap of the view with the window: a view at 900 with height
		// 300 in a window from 0 to 1000 gives start 900, end 1000 and height 100, which is
		// neither 300 nor 1000, so it is not viewed.
		int visibleStart = Math.max(inviteViewTop, top);
		int visibleEnd = Math.min((inviteViewTop + inviteViewHeight), bottom);
		int visibleHeight = visibleEnd - visibleStart;

		if (visibleHeight <= 0 || (visibleHeight != inviteViewHeight && visibleHeight != bottom - top))
			isVisible = false;
		else {
			AppLogger.logDebug("ADS: Ad invite marked as viewed - id:" + adId);
			Alaska.getSponsoredPostManager().send(RequestFactory.trackRequest("Viewed", "Banner", adId));
		}

		return isVisible;
	}
}
