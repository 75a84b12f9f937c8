/*
 * Dismiss listener passed to SelectCategoryActivity.createCategory by
 * AddCategorySlideMenuListener; on dismiss it refreshes that listener's MainActivity through
 * ActivityUtils.refreshActivity.
 */
package com.app.ui.activities;

import android.content.DialogInterface;

import com.app.util.ActivityUtils;

final class AddCategoryDismissListener
  implements DialogInterface.OnDismissListener
{
  final AddCategorySlideMenuListener listener;
  
  AddCategoryDismissListener(AddCategorySlideMenuListener paramAddCategorySlideMenuListener)
  {
    this.listener = paramAddCategorySlideMenuListener;
  }
  
  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    ActivityUtils.refreshActivity(this.listener.activity);
  }
}
