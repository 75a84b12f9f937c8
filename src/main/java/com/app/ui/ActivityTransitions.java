/*
 * Plays paired transitions for a ListenableActivity. onCreate chooses the opening animation from
 * finishAnimation, and onFinish chooses the matching closing one from startAnimation, so each
 * value opens and closes with the same style. Unset fields fall back to ANDROID_DEFAULT.
 */
package com.app.ui;

import com.app.R;
import com.app.ui.activities.EmptyActivityListener;
import com.app.ui.activities.ListenableActivity;

public final class ActivityTransitions extends EmptyActivityListener {
	public AnimationType startAnimation;
	public AnimationType finishAnimation;

	@Override
	public final void onCreate(final ListenableActivity activity) {
		// Activities with a footer action bar zoom in both directions, unless finishAnimation was
		// already set.
		if (activity.findViewById(R.id.footer_action_bar) != null && finishAnimation == null) {
			// Example: a footer with both fields null gives ZOOM_OUT_BOTTOM_TO_UP for both, and a
			// startAnimation set earlier is overwritten as well.
			finishAnimation = AnimationType.ZOOM_OUT_BOTTOM_TO_UP;
			startAnimation = AnimationType.ZOOM_OUT_BOTTOM_TO_UP;
		}

		if (finishAnimation == null) {
			finishAnimation = AnimationType.ANDROID_DEFAULT;
		}

		switch (finishAnimation) {
			case ZOOM_OUT_BOTTOM_TO_UP:
				activity.overridePendingTransition(R.anim.bottom_to_up, R.anim.zoom_out);
				break;
			case SLIDE_IN_FROM_RIGHT:
				activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_static);
				break;
			case NONE:
				// Zero resource ids turn the animation off.
				activity.overridePendingTransition(0, 0);
				break;
			// ANDROID_DEFAULT and any other value leave the system transition in place.
			default:
				break;
		}
	}

	@Override
	public final void onFinish(final ListenableActivity activity) {
		if (startAnimation == null) {
			startAnimation = AnimationType.ANDROID_DEFAULT;
		}

		switch (startAnimation) {
			case ZOOM_OUT_BOTTOM_TO_UP:
				activity.overridePendingTransition(R.anim.zoom_in, R.anim.up_to_bottom);
				break;
			case SLIDE_IN_FROM_RIGHT:
				activity.overridePendingTransition(R.anim.slide_static, R.anim.slide_out_to_right);
				break;
			case NONE:
				activity.overridePendingTransition(0, 0);
				break;
			default:
				break;
		}
	}
}
