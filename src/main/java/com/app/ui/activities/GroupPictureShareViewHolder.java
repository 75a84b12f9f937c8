/*
 * Holds the icon and name views of one group row; createView fills them and bindView reads them
 * back.
 */
package com.app.ui.activities;

import android.widget.TextView;

import com.app.ui.ObservingImageView;

public final class GroupPictureShareViewHolder {
   final GroupPictureShareActivity activity;
   ObservingImageView avatar;
   TextView username;

  protected GroupPictureShareViewHolder(GroupPictureShareActivity activity) {
    this.activity = activity;
  }
}
