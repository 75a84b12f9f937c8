/*
 * Bridges the service binding to Alaska's static stores. On connect it keeps the binder and
 * publishes its three ConnectionApi caches into mainStore, sessionStore and backupStore. It then
 * attaches one SettingsStateListener per distinct settings source to feed dataHolder, and
 * refreshes Alaska's state listener and session. On disconnect it clears the binder and refreshes
 * the state listener, while the stores keep their last values.
 */
package com.app;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.app.observable.ItemSource;
import com.app.observable.ValueHolder;
import com.app.util.ObjectUtils;
import com.calvilio.events.UserProfile;
import com.google.common.base.Optional;

final class BbmServiceConnection implements ServiceConnection
{
    
    final Alaska mAlaska;

    private ItemSource<UserProfile> settingsSource;
    
    BbmServiceConnection(Alaska alaska)
    {
        mAlaska = alaska;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        AppLogger.logInfo("Alaska onServiceConnected component %s", name);
        // Throws ClassCastException if the service returns any IBinder other than a BbmBinder.
        mAlaska.sessionController = (BbmBinder)service;
        
        // The stores are filled before the state listener and session refresh below, so those
        // refreshes see the new caches.
        Alaska.mainStore.update(Optional.of(mAlaska.sessionController.getContactCache()));
        
        Alaska.sessionStore.update(Optional.of(mAlaska.sessionController.getConversationCache()));
        
        Alaska.backupStore.update(Optional.of(mAlaska.sessionController.getMessageCache()));
        
        ValueHolder holder = Alaska.dataHolder;

		ItemSource<UserProfile> settings = mAlaska.sessionController.getSettingsState();
		// The holder follows a settings source only when the source changes, so an unchanged
		// reconnect notifies nobody.
		if(!ObjectUtils.areEqual(settings, settingsSource))
		{
			settingsSource = settings;
			SettingsStateListener follower = new SettingsStateListener(settings, holder);
			settings.addListener(follower);
			// Called once directly so the holder gets the current value without waiting for the
			// next change.
			follower.onSourceChanged();
		}
        
        mAlaska.stateListener.refresh();
        mAlaska.refreshSession();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        AppLogger.logInfo("Alaska onServiceDisconnected component %s", name);
        // Cleared before the refresh so the state listener sees that no service is connected.
        mAlaska.sessionController = null;
        mAlaska.stateListener.refresh();
    }
}
