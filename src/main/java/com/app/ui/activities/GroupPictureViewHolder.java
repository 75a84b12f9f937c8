package com.app.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for managing the picture list.
 */
public final class GroupPictureViewHolder {
  /**
   * Holds a cell's child views; filled in by the adapter's newItemView and read back through the
   * view tag.
   */
  public GroupPictureViewHolder(GroupPictureAdapter adapter) {
    this.adapter = adapter;
  }

  ImageView pictureView;
  ImageView likingView;
  ImageView splatView;
  TextView commentCountView;

  final GroupPictureAdapter adapter;
}
