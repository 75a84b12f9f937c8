/*
 * Option-selected listener that passes the selected segment value straight to
 * MainActivity.showSection, so the value must be a section id that showSection accepts.
 */
package com.app.ui.activities;

import com.app.ui.OptionSelectedListener;

final class MainActivityCallback
  implements OptionSelectedListener
{
  final MainActivity activity;
  
  MainActivityCallback(MainActivity paramMainActivity)
  {
    this.activity = paramMainActivity;
  }
  
  @Override
  public final void onSegmentSelected(int paramInt)
  {
    this.activity.showSection(paramInt);
  }
}
