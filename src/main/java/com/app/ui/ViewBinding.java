/*
 * Background task that, on each update, asks its adapter to bind the stored item into the stored
 * row view; ObservingAdapter creates one for each getView call.
 */
package com.app.ui;

import android.view.View;

import com.app.observable.BackgroundTask;

final class ViewBinding extends BackgroundTask {
    final ObservingAdapter adapter;
    final View view;
    final Object item;
    ViewBinding(ObservingAdapter adapter, View view, Object item) {
        this.adapter = adapter;
        this.view = view;
        this.item = item;
    }
    @Override
    public final void update() {
        adapter.bindView(view, item);
    }
}
