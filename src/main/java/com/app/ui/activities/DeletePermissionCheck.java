/*
 * Decides how a picture delete proceeds once the group is confirmed to exist. An admin with edit
 * rights gets a dialog whose checkbox picks the delete scope. A non-admin with edit rights deletes
 * at once, and anyone else only sees the menu close.
 */
package com.app.ui.activities;

import com.app.R;
import com.calvilio.group.Group;
import com.app.observers.ConditionMonitor;
import com.app.ui.dialogs.BaseDialog;
import com.app.util.TriState;

final class DeletePermissionCheck extends ConditionMonitor {

  @Override
  protected final boolean check() {
    Group group = activity.appComponents.sessionStore.getGroup(
        activity.getGroupUri());
    // If the group's existence is not YES, the check returns false with no dialog, no delete and
    // no menu close.
    if (group.exists != TriState.YES) {
      return false;
    }
    if (group.isAdmin
        && activity.isEditAllowed) {
      BaseDialog dialog = new BaseDialog(activity);
      dialog.setTitle(R.string.groups_dialog_delete_picture_title);
      dialog.setCheckboxText(
          R.string.groups_dialog_delete_picture_for_all);
      dialog.setInfoText(
          R.string.groups_dialog_delete_picture_for_all_info);
      dialog.setPositiveButtonListener(new DeleteForAllClickListener(this, dialog));
      dialog.show();
    } else if (activity.isEditAllowed) {
      activity.deletePicture(true);
    }
    activity.closeMenu();
    return true;
  }

  DeletePermissionCheck(GroupPictureCommentsActivity activity) {
    super();
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
