/*
 * Handles a click on the broadcast message text. It logs the gesture, has the activity prepare the
 * message for editing, and only then shows the edit controls.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.AppLogger;

final class BroadcastEditClickListener implements View.OnClickListener {
  final BroadcastActivity activity;

  BroadcastEditClickListener(BroadcastActivity broadcastActivity) {
    this.activity = broadcastActivity;
  }

  public final void onClick(View view) {
    AppLogger.logGestureEvent("on click broadcast message edit text", BroadcastActivity.class);
    this.activity.prepareMessageEdit();
    this.activity.editControls.setVisibility(View.VISIBLE);
  }
}
