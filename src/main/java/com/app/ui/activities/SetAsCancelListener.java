/*
 * Closes the set-as screen when its view is clicked, and does nothing else.
 */
package com.app.ui.activities;

import android.view.View;

final class SetAsCancelListener implements View.OnClickListener {
  final SetAsActivity activity;
  
  
  @Override public final void onClick(View view) {
    this.activity.finish();
  }

  SetAsCancelListener(SetAsActivity activity) {
    this.activity = activity;
  }
}
