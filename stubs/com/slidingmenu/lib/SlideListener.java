// Part of the stand-in SlidingMenu: moves the content while the menu slides and reports the end.
package com.slidingmenu.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class SlideListener extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
	private final SlidingMenu menu;
	private boolean cancelled;

	SlideListener(SlidingMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		menu.aboveOffset = (Float) animation.getAnimatedValue();
		menu.applyOffset();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		cancelled = true;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (!cancelled) {
			menu.slideFinished();
		}
	}
}
