package com.garrobex.ids;

/**
 * Told of a change registered for with IDS.ids_register_notifier.
 */
public interface INotificationCallback {
    void call(int notificationCode, String name, int sequenceNumber);
}
