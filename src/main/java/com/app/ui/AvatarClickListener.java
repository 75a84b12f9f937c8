/*
 * Starts the bar's avatarAction on an avatar click, which passes the first participant to
 * onContactClick.
 */
package com.app.ui;

import android.view.View;

final class AvatarClickListener implements View.OnClickListener {
   final ContactStatusActionBar owner;
   
   AvatarClickListener(final ContactStatusActionBar owner) {
	   this.owner = owner;
   }
   
	@Override
	public final void onClick(final View v) {
		owner.avatarAction.start();
	}
}
