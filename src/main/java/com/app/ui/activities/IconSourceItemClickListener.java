/*
 * Item click handler for the icon source list that opens the picker for the tapped row's
 * IconSourceType: a gallery image pick with request code 1, or ProfileDefaultIconActivity with
 * request code 2.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.app.util.ActivityUtils;

final class IconSourceItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileIconSourceActivity activity;

    IconSourceItemClickListener(ProfileIconSourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        switch (activity.adapter.getSource(paramInt).type) {
            // Any other type is ignored.
            default:
                return;
            case PICTURE:
                Intent localIntent;
                // GET_CONTENT is chosen only when ActivityUtils allows it and a handler is found;
                // otherwise PICK on external image media is used, so a device without a
                // GET_CONTENT handler still opens a picker.
                if ((ActivityUtils.canUseGetContent()) && (ActivityUtils.hasGetContentHandler(activity.getApplicationContext().getContentResolver()))) {
                    localIntent = new Intent("android.intent.action.GET_CONTENT");
                } else {
                    localIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                }
                localIntent.setType("image/*");
                activity.startActivityForResult(localIntent, 1);
                break;
            case SAMPLE_PICTURE:
                activity.startActivityForResult(new Intent(activity, ProfileDefaultIconActivity.class), 2);
        }
    }
}
