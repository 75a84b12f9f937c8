/*
 * Base list adapter that ties each row view to a ViewBinding task, which binds the item into the
 * view when it updates. getView takes a recycled view's old binding out of the tracked list,
 * reuses the view only when its stored item type matches, and activates a fresh binding; bindAll
 * and unbindAll activate or deactivate every tracked binding for the Lifecycle calls.
 */
package com.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.app.R;
import com.app.observable.BackgroundTask;
import com.app.j.Lifecycle;
import com.app.util.ObserverList;

public abstract class ObservingAdapter<T> extends BaseAdapter implements ListAdapter, Lifecycle {
   
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        int currentItemType = getItemViewType(position);
        boolean canReuse = false;
        BackgroundTask binding = null;
        if (convertView != null) {
            binding = (BackgroundTask)convertView.getTag(R.id.observable_monitor);
            observers.remove(binding);
            Integer itemType = (Integer)convertView.getTag(R.id.item_type);
            // Example: a recycled view tagged type 1, asked for a type 2 row, is dropped and
            // createView builds a new one.
            if (itemType != null && itemType == currentItemType) {
                canReuse = true;
            }
        }
        View v = canReuse ? convertView : null;
        if (v == null) {
            v = createView(position, null, parent);
        }
        BackgroundTask newBinding = new ViewBinding(this, v, item);
        observers.add(newBinding);
        // The new binding is activated before the recycled one is deactivated.
        newBinding.activate();
        if (binding != null) {
            binding.deactivate();
        }
        // Both tags are written on every call so the next getView on this view finds its binding
        // and item type.
        v.setTag(R.id.observable_monitor, newBinding);
        v.setTag(R.id.item_type, currentItemType);
        return v;
    }
    
    @Override
    public abstract T getItem(int position);
    
    @Override
    public void bindAll() {
        for (BackgroundTask binding : observers) {
            binding.activate();
        }
    }
    
    @Override
    public void unbindAll() {
        for (BackgroundTask binding : observers) {
            binding.deactivate();
        }
    }

    protected abstract View createView(int position, View convertView, ViewGroup parent);
    protected abstract void bindView(View v, T item);

    /**
     * Bindings of the views currently handed out; the entry for a recycled view is replaced in
     * getView.
     */
    ObserverList<BackgroundTask> observers = new ObserverList<BackgroundTask>();
}
