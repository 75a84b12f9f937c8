/*
 * Click handler that logs the gesture and opens OwnProfileActivity with an explicit intent using
 * MainActivity as the context.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;

import com.app.AppLogger;

final class OwnProfileOpenListener implements View.OnClickListener {
    final MainActivity activity;

    OwnProfileOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View clickedButton) {
        AppLogger.logGestureEvent("root Clicked", MainActivity.class);
        this.activity.startActivity(new Intent(this.activity, OwnProfileActivity.class));
    }
}
