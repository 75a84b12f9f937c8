/*
 * Background task that refreshes the session through Alaska.getInstance().refreshSession() and
 * afterwards applies MainActivity's current state through MainActivity.applyState.
 */
package com.app.ui.activities;

import com.app.Alaska;
import com.app.observable.BackgroundTask;

final class MainRefreshTask
  extends BackgroundTask
{
  final MainActivity activity;
  
  MainRefreshTask(MainActivity paramMainActivity)
  {
    super((byte)0);
    this.activity = paramMainActivity;
  }
  
  @Override
  protected final void doWork()
  {
    Alaska.getInstance().refreshSession();
    MainActivity.applyState(this.activity, this.activity.getCurrentState());
  }
}
