/*
 * On a tap, opens the upload screen for the chosen group with the shared image and then closes the
 * share screen. The group is read from the activity's adapter at the tapped index, and the group
 * URI and image URI travel as string extras named groupUri and picturePath.
 */
package com.app.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calvilio.group.Group;

final class GroupPictureShareItemClickListener implements AdapterView.OnItemClickListener {

   final GroupPictureShareActivity activity;

  GroupPictureShareItemClickListener(GroupPictureShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(final AdapterView<?> parent, final View v, final int index,
                          final long id) {

    Intent intent = new Intent(activity, GroupPictureUploadActivity.class);
    Group contact = activity.contactAdapter.getItemAt(index);
    intent.putExtra("groupUri", contact.uri);
    intent.putExtra("picturePath", activity.sharedImageUri.toString());
    activity.startActivity(intent);
    activity.finish();
  }
}
