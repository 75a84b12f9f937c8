/*
 * ContentObserver that calls refresh on its CalendarProviderImpl for each change notification, so
 * the provider rereads events and informs its listener.
 */
package com.briroto.android.hal;

import android.database.ContentObserver;
import android.os.Handler;

class CalendarObserver extends ContentObserver
{
    public CalendarObserver(Handler handler, CalendarProviderImpl provider)
    {
        super(handler);
        _provider = provider;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        _provider.refresh();
    }

    private final CalendarProviderImpl _provider;
}
