/*
 * Provider of tray items, which NotificationTray merges, clears, pauses and tells the current URI.
 */
package com.calvilio.ui.notifications;

import java.util.Collection;

public interface NotificationSource {

    public void setCurrentUri(String uri);

    public Collection<NotificationItem> getItems();

    public void clear();

    public void pause();
}
