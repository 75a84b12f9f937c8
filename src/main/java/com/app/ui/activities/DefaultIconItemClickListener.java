/*
 * Item click handler for the default icon list: it returns the tapped path from iconPaths to the
 * caller under the extra "file" and closes ProfileDefaultIconActivity.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DefaultIconItemClickListener implements AdapterView.OnItemClickListener {
    final ProfileDefaultIconActivity activity;

    DefaultIconItemClickListener(ProfileDefaultIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        String str = activity.iconPaths[paramInt];
        Intent localIntent = new Intent();
        localIntent.putExtra("file", str);
        // -1 is Activity.RESULT_OK.
        activity.setResult(-1, localIntent);
        activity.finish();
    }
}
