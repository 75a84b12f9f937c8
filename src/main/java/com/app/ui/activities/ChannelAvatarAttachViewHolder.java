/*
 * Caches the icon and label views of one attach row; the attach adapter stores it as that row's
 * tag.
 */
package com.app.ui.activities;

import android.widget.ImageView;
import android.widget.TextView;

final class ChannelAvatarAttachViewHolder {
  final SetChannelAvatarActivity activity;
  ImageView icon;
  TextView label;

  ChannelAvatarAttachViewHolder(SetChannelAvatarActivity activity) {
    this.activity = activity;
  }
}
