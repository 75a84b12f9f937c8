/*
 * Deferred step of ContactContextMenuListener. It converts the listener's name to a
 * NotificationType, with unknown names becoming OTHER. It then opens the shared helper's
 * hide-updates dialog for the contact.
 */
package com.app.util;

final class ContactContextMenuRunnable implements Runnable {
    final ContactContextMenuListener parent;

    ContactContextMenuRunnable(ContactContextMenuListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        NotificationType type = NotificationType.fromValue(parent.name);
        UpdateUtils updateUtils = UpdateListHelper.defaultHelper;
        updateUtils.showHideUpdatesDialog(parent.context, parent.activity, parent.contactData, type);
    }
}
