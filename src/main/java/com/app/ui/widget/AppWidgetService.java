/*
 * Gives each home-screen widget its list factory, reusing one ChatRemoteViewsFactory per widget id
 * and context through a shared static map. Values are weakly held, so a factory drops out of the
 * map once nothing else references it, and the next request for that widget builds a new one.
 */
package com.app.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.app.AppLogger;
import com.google.common.collect.MapMaker;

import java.util.Map;

public class AppWidgetService extends RemoteViewsService {

    /**
     * Weak values mean this map never keeps a factory alive by itself; every read and write
     * happens inside the synchronized block on this same map.
     */
    private static Map<WidgetKey, ChatRemoteViewsFactory> factories = new MapMaker().weakValues().makeMap();

    @Override
    public RemoteViewsService.RemoteViewsFactory onGetViewFactory(Intent intent) {
        // An intent without a widget id yields -1, which still gets its own factory under that
        // key.
        int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        return getOrCreateFactory(getApplicationContext(), widgetId);
    }

    public static ChatRemoteViewsFactory getOrCreateFactory(Context context, int widgetId) {
        synchronized (factories) {
            WidgetKey key = new WidgetKey(widgetId, context);
            ChatRemoteViewsFactory factory = factories.get(key);
            if (factory == null) {
                AppLogger.logDebug("WIDGET: Created new ChatRemoteViewsFactory for widget " + widgetId);
                factory = new ChatRemoteViewsFactory(context, widgetId);
                factories.put(key, factory);
            }
            return factory;
        }
    }
}
