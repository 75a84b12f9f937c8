package com.app.ui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.app.R;

/**
 * The recent-chats widget: its list is filled by AppWidgetService, and a tap on a row goes to
 * TapOnWidgetActivity with the row's fill-in extras.
 */
public class ChatWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
        for (int widgetId : widgetIds) {
            Intent adapter = new Intent(context, AppWidgetService.class);
            adapter.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // The data makes each widget's intent distinct, so each gets its own factory.
            adapter.setData(Uri.parse(adapter.toUri(Intent.URI_INTENT_SCHEME)));
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.view_appwidget_chats);
            views.setRemoteAdapter(R.id.widget_list, adapter);
            Intent tap = new Intent(context, TapOnWidgetActivity.class);
            views.setPendingIntentTemplate(R.id.widget_list, PendingIntent.getActivity(context, widgetId, tap,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE));
            manager.updateAppWidget(widgetId, views);
        }
    }
}
