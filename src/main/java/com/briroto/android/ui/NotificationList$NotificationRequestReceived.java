/*
 * Posts the received-request notification through the shared received-notification constructor,
 * using fixed strings.
 */
package com.briroto.android.ui;

import com.briroto.android.api.R$string;

public class NotificationList$NotificationRequestReceived extends NotificationList$NotificationReceived
{
    final NotificationList list;

    NotificationList$NotificationRequestReceived(NotificationList list)
    {
        super(list, list.service.getString(R$string.request_was_received),
                list.service.getString(R$string.click_to_reply));
        this.list = list;
    }
}
