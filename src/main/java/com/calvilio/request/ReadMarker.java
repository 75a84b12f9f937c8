/*
 * Pairs the owner with one reusable MarkReadTask and remembers the last message key marked read.
 */
package com.calvilio.request;

final class ReadMarker {
    String lastReadKey;
    final MarkReadTask readTask;
    final UserProfileManager owner;

    private ReadMarker(UserProfileManager manager) {
        this.owner = manager;
        this.readTask = new MarkReadTask(this, (byte) 0);
    }

    ReadMarker(UserProfileManager manager, byte unused) {
        this(manager);
    }
}
