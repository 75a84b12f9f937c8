/*
 * Runnable posted by ActivityBackgroundCheck; when it runs, it calls the check's activity
 * onShowDialog with a null argument.
 */
package com.app.ui.activities;

final class ActivityDialogRunnable
  implements Runnable
{
  final ActivityBackgroundCheck check;
  
  ActivityDialogRunnable(ActivityBackgroundCheck paramActivityBackgroundCheck)
  {
    this.check = paramActivityBackgroundCheck;
  }
  
  @Override
  public final void run()
  {
    this.check.activity.onShowDialog(null);
  }
}
