/*
 * Turns a tap on an attach option into an image picker launch; the result comes back under request
 * code 0.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.app.util.ActivityUtils;

  final class ChannelAvatarItemClickListener implements AdapterView.OnItemClickListener {
    ChannelAvatarItemClickListener(SetChannelAvatarActivity activity) {
      this.activity = activity;
    }

    final SetChannelAvatarActivity activity;

  @Override public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    ChannelAvatarAttachOption channelAvatarAttachOption = this.activity.sourceAdapter.getAttachment(i);
    switch (channelAvatarAttachOption.type) {
      case PICTURE:
        Intent intent;
        // GET_CONTENT is used only when the helper reports it as supported and some app can handle
        // it. Otherwise the fallback is the media store PICK action over external images.
        if (ActivityUtils.isGetContentSupported() && ActivityUtils.hasGetContentHandler(this.activity.getApplicationContext().getContentResolver())) {
          intent = new Intent("android.intent.action.GET_CONTENT");
        } else {
          intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        // Both intent forms are limited to image MIME types.
        intent.setType("image/*");
        this.activity.startActivityForResult(intent, 0);
        break;
      default:
        break;
    }
  }
}
