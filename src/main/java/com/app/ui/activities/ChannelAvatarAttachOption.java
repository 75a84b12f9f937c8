/*
 * One attach choice in the channel avatar list: a label, a source type, and the picture icon,
 * which every option gets whatever its type.
 */
package com.app.ui.activities;

import com.app.R;

final class ChannelAvatarAttachOption {
  final SetChannelAvatarActivity activity;
  public final int iconRes;
  public final String label;
  public final AvatarSourceType type;

  public ChannelAvatarAttachOption(SetChannelAvatarActivity activity, String label, AvatarSourceType type) {
    this.activity = activity;
    this.iconRes = R.drawable.ic_attach_picture;
    this.label = label;
    this.type = type;
  }
}
