/*
 * Creates a blank cell for the group picture grid by inflating list_group_pic_default with the
 * activity's inflater.
 */
package com.app.ui.activities;

import android.view.View;
import android.view.ViewGroup;

import com.app.R;
import com.app.ui.GridViewFactory;

final class GroupPictureItemViewFactory implements GridViewFactory {

  GroupPictureItemViewFactory(GroupPictureActivity activity) {
    this.activity = activity;
  }

  @Override
  public View createView(ViewGroup parent) {
    // Passing no root means the layout's root layout_ attributes aren't applied until a parent
    // takes the view.
    View view = activity.getLayoutInflater()
        .inflate(R.layout.list_group_pic_default, null);
    return view;
  }

  final GroupPictureActivity activity;
}
