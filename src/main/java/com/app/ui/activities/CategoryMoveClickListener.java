/*
 * View click listener that holds a MainActivity and the ContactInfo category given when it is
 * built. Each click logs a user action tagged with MainActivity and then acts on that stored
 * category, so one listener instance serves only that category.
 */
package com.app.ui.activities;

import android.view.View;

import com.app.Logger;
import com.calvilio.request.ContactInfo;

final class CategoryMoveClickListener
  implements View.OnClickListener
{
  final MainActivity activity;
  final ContactInfo category;
  
  CategoryMoveClickListener(MainActivity paramMainActivity, ContactInfo paramContactInfo)
  {
    this.activity = paramMainActivity;
    this.category = paramContactInfo;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Logger.userAction("CategoriesContextSlideMenu Bottom Item Clicked", MainActivity.class);
    // Deletes the category captured when the listener was built, then closes the slide menu.
    SelectCategoryActivity.deleteCategory(this.category);
    this.activity.closeSlideMenu();
  }
}
