package com.app;

import com.app.observable.ChangeListener;
import com.app.observable.ItemSource;
import com.app.observable.LoadException;
import com.app.observable.ValueHolder;
import com.calvilio.events.UserProfile;

/**
 * Copies the service's identity state into Alaska's data holder each time it changes.
 */
final class SettingsStateListener implements ChangeListener
{
    final ItemSource<UserProfile> source;

    final ValueHolder<UserProfile> holder;

    SettingsStateListener(ItemSource<UserProfile> source, ValueHolder<UserProfile> holder)
    {
        this.source = source;
        this.holder = holder;
    }

    @Override
    public final void onSourceChanged()
    {
        try
        {
            holder.set(source.get());
        }
        catch (LoadException e)
        {
            // Still loading: the holder keeps its last state until the next change.
        }
    }
}
