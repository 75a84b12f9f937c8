/*
 * Keeps a registry of notification callbacks keyed by type and provider id. Registrations live in
 * three lists that share indices, so entry i of each list belongs to one registration. Adding,
 * removing and the snapshot taken by notify all lock the class. notify then calls the copied
 * callbacks with a sequence number that grows by one on each notify call.
 */
package com.garrobex.ids;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks registered through IDS.ids_register_notifier, per notification type and caller.
 */
final class NotificationManager {
    /**
     * These three lists must always change together at the same index, or types, providers and
     * callbacks would pair up wrongly.
     */
    private static final List<Integer> types = new ArrayList<Integer>();
    private static final List<String> providers = new ArrayList<String>();
    private static final List<INotificationCallback> callbacks = new ArrayList<INotificationCallback>();
    /**
     * Raised once per notify call, even when no callback matches, so receivers can order the calls
     * they see.
     */
    private static int sequenceNumber = 0;

    private NotificationManager() {}

    /**
     * A caller registered again for the same type has its callback replaced.
     */
    static synchronized int addNotifier(int notifyType, String providerId, INotificationCallback cb) {
        if (cb == null) {
            return -1;
        }
        // A null callback removes any earlier entry for this type and provider, so there is at
        // most one entry per pair.
        removeNotifier(notifyType, providerId, null);
        types.add(notifyType);
        providers.add(providerId);
        callbacks.add(cb);
        Ln.t("NotificationManager - added notifier type %d for %s", notifyType, providerId);
        return 0;
    }

    /**
     * A null callback removes the caller's entry whatever its callback; returns -1 when none was
     * registered.
     */
    static synchronized int removeNotifier(int notifyType, String providerId, INotificationCallback cb) {
        for (int i = 0; i < callbacks.size(); i++) {
            // Only the first match is removed, which is enough because addNotifier never leaves
            // two entries for one pair.
            if (types.get(i) == notifyType && providers.get(i).equals(providerId)
                    && (cb == null || callbacks.get(i) == cb)) {
                types.remove(i);
                providers.remove(i);
                callbacks.remove(i);
                Ln.t("NotificationManager - removed notifier type %d for %s", notifyType, providerId);
                return 0;
            }
        }
        return -1;
    }

    /**
     * Calls every callback registered for the type, outside the lock.
     */
    static void notify(int notifyType) {
        List<INotificationCallback> targets = new ArrayList<INotificationCallback>();
        List<String> names = new ArrayList<String>();
        int seq;
        // Callbacks are copied under the lock and called after it is released. This way a callback
        // that adds or removes notifiers cannot shift the indices being walked, and other threads
        // are not blocked while callbacks run.
        synchronized (NotificationManager.class) {
            seq = ++sequenceNumber;
            for (int i = 0; i < callbacks.size(); i++) {
                if (types.get(i) == notifyType) {
                    targets.add(callbacks.get(i));
                    names.add(providers.get(i));
                }
            }
        }
        Ln.i("NotificationManager - notifying %d callbacks of type %d", targets.size(), notifyType);
        for (int i = 0; i < targets.size(); i++) {
            // Every callback of one notify call sees the same seq together with its own provider
            // id.
            targets.get(i).call(notifyType, names.get(i), seq);
        }
    }
}
