/*
 * Decides whether the current user may edit the picture: allowed for a group admin, or when the
 * poster's contact URI matches the stored local URI, ignoring case. Until the group, the picture
 * and its poster all report YES, it returns false and changes nothing. Once they do, it sets
 * isEditAllowed and, when editing is allowed, builds the edit and delete menu entries.
 */
package com.app.ui.activities;

import com.calvilio.group.Contact;
import com.calvilio.group.Group;
import com.calvilio.group.Picture;
import com.app.observers.ConditionMonitor;
import com.app.util.TriState;

final class EditPermissionCheck extends ConditionMonitor {

  @Override
  protected final boolean check() {
    Group group = activity.appComponents.sessionStore.getGroup(
        activity.getGroupUri());
    if (group.exists != TriState.YES) {
      return false;
    }
    Picture picture = activity.appComponents.sessionStore.getPicture(
        activity.pictureUri, activity.getGroupUri());
    if (picture.status != TriState.YES) {
      return false;
    }
    Contact contact = activity.appComponents.sessionStore.getContact(
        picture.groupContactUri);
    if (contact.exists != TriState.YES) {
      return false;
    }

    String oecId = activity.appComponents.sessionStore.getGlobal("localUri").getJson().optString("value");
    String senderOecId = contact.uri;
    if (group.isAdmin
        || oecId.equalsIgnoreCase(senderOecId)) {
      activity.isEditAllowed = true;
      activity.shouldShowEditMenu();
      activity.createDeleteMenuItem();
    } else {
      activity.isEditAllowed = false;
    }

    return true;
  }

  EditPermissionCheck(GroupPictureCommentsActivity activity) {
    super();
    this.activity = activity;
  }

  final GroupPictureCommentsActivity activity;
}
