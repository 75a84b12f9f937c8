package com.app.ui.widget;

import com.app.observable.ChangeListener;

/**
 * Asks the widget to reload when its factory's loader changes.
 */
final class WidgetLoaderListener implements ChangeListener {
    final BaseRemoteViewsFactory factory;

    WidgetLoaderListener(BaseRemoteViewsFactory factory) {
        this.factory = factory;
    }

    @Override
    public final void onChanged() {
        factory.notifyWidget();
    }
}
