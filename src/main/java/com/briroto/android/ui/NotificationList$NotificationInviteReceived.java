/*
 * Posts the received-invitation notification through the shared received-notification constructor,
 * using fixed strings.
 */
package com.briroto.android.ui;

import com.briroto.android.api.R$string;

public class NotificationList$NotificationInviteReceived extends NotificationList$NotificationReceived
{
    final NotificationList  list;

    NotificationList$NotificationInviteReceived(NotificationList list)
    {
        super(list, list.service.getString(R$string.briroto_was_received),
                    list.service.getString(R$string.click_to_view));
        this.list = list;
    }
}
