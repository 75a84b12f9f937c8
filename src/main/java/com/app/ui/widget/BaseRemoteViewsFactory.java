package com.app.ui.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.app.R;
import com.app.observable.ChangeListener;
import com.app.observable.ItemSource;
import com.app.observable.LoadException;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of an app widget's list, read from a loader. The widget is told to reload when the loader
 * changes; while the data is unavailable the last rows stay.
 */
public abstract class BaseRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    final Context context;
    final int widgetId;
    private ItemSource<? extends List> loader;
    private final ChangeListener loaderListener = new WidgetLoaderListener(this);
    private List<Object> items = new ArrayList<Object>();

    public BaseRemoteViewsFactory(Context context, int widgetId) {
        this.context = context;
        this.widgetId = widgetId;
    }

    protected abstract boolean isDataUnavailable();

    /** A key that stays the same for the same row across reloads. */
    protected abstract Object keyFor(Object item);

    protected abstract RemoteViews createRowView();

    protected abstract void bindItem(RemoteViews views, Object item);

    protected abstract ItemSource<? extends List> createLoader();

    /** Tells the widget that its list must be read again. */
    final void notifyWidget() {
        AppWidgetManager.getInstance(context).notifyAppWidgetViewDataChanged(widgetId, R.id.widget_list);
    }

    @Override
    public void onCreate() {
        loader = createLoader();
        loader.addListener(loaderListener);
    }

    @Override
    public void onDataSetChanged() {
        if (loader == null || isDataUnavailable()) {
            return;
        }
        try {
            items = new ArrayList<Object>(loader.get());
        } catch (LoadException pending) {
            // Still loading: the listener asks for another pass when it is done.
        }
    }

    @Override
    public void onDestroy() {
        if (loader != null) {
            loader.removeListener(loaderListener);
        }
        items = new ArrayList<Object>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews views = createRowView();
        if (position < items.size()) {
            bindItem(views, items.get(position));
        }
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        return position < items.size() ? keyFor(items.get(position)).hashCode() : position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}
