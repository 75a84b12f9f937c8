/*
 * Dismiss listener passed to SelectCategoryActivity.renameCategory by CategoriesSlideMenuListener;
 * when the rename dialog is dismissed, it refreshes that listener's MainActivity through
 * ActivityUtils.refreshActivity.
 */
package com.app.ui.activities;

import android.content.DialogInterface;

import com.app.util.ActivityUtils;

final class CategoryRenameDismissListener
  implements DialogInterface.OnDismissListener
{
  final CategoriesSlideMenuListener listener;
  
  CategoryRenameDismissListener(CategoriesSlideMenuListener paramCategoriesSlideMenuListener)
  {
    this.listener = paramCategoriesSlideMenuListener;
  }
  
  @Override
  public final void onDismiss(DialogInterface paramDialogInterface)
  {
    ActivityUtils.refreshActivity(this.listener.activity);
  }
}
