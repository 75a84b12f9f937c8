/*
 * Background task that, on each run, registers the service's receivers and toggles its foreground
 * notification. It then schedules or cancels the periodic update and health-check jobs, depending
 * on whether the current settings profile is complete.
 */
package com.app;

import com.calvilio.events.UserProfile;
import com.app.observable.BackgroundTask;

final class SettingsMonitor extends BackgroundTask
{
    
    final BbmService mBbmService;
    
    SettingsMonitor(BbmService service)
    {
        super((byte)0);
        mBbmService = service;
    }

    @Override
    protected final void runTask()
    {
        AppLogger.logInfo("BBMService mSettingsMontior run");
        mBbmService.registerReceivers();
        mBbmService.toggleForegroundNotification();
        // Throws if the state holder has no value yet.
        boolean complete = ((UserProfile)mBbmService.stateHolder.get()).isComplete;
        if(complete)
        {
            mBbmService.scheduleMixpanelUpdates();
            mBbmService.scheduleHealthCheck();
        }
        else
        {
            BbmService.cancelMixpanelUpdates(mBbmService);
            mBbmService.cancelHealthCheck();
        }
    }
}
