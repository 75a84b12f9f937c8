/*
 * Opens GroupPictureCommentsActivity for the tapped grid picture. It passes the group URI, the
 * picture's key, and the picture's index and the total picture count as reported by
 * GroupPictureActivity.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class GroupPictureItemClickListener implements AdapterView.OnItemClickListener {

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Grid items are GroupPictureKey objects; the picture's key serves as its URI both for the
    // index lookup and for the extra.
    String uri=((GroupPictureKey) parent.getItemAtPosition(position)).picture.getKey();
    int index=activity.indexOfPicture(uri);
    int size=activity.getPictureCount();
    Intent intent = new Intent(activity, GroupPictureCommentsActivity.class);
    intent.putExtra("groupUri", activity.getGroupUri());
    intent.putExtra("pictureUri", uri);
    intent.putExtra("pictureIndex", index);
    intent.putExtra("pictureGroupSize", size);
    activity.startActivity(intent);
  }

  final GroupPictureActivity activity;

  GroupPictureItemClickListener(GroupPictureActivity activity) {
    this.activity = activity;
  }
}
