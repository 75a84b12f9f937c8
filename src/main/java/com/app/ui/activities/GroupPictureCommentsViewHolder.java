/*
 * Holds the four views of one comment row so that bindView can fill them without repeated
 * findViewById lookups. The adapter sets these fields right after construction.
 */
package com.app.ui.activities;

import android.widget.TextView;

import com.app.ui.InlineImageTextView;
import com.app.ui.ObservingImageView;

public final class GroupPictureCommentsViewHolder {
   final GroupPictureCommentsAdapter adapter;
   ObservingImageView avatar;
   InlineImageTextView name;
   InlineImageTextView message;
   TextView date;

  protected GroupPictureCommentsViewHolder(GroupPictureCommentsAdapter adapter) {
    this.adapter = adapter;
  }
}
