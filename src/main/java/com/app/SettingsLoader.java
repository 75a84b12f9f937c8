/*
 * Async loader whose load step returns the current settings value from the service layer, cast to
 * UserProfile.
 */
package com.app;

import com.calvilio.events.UserProfile;
import com.app.observable.AsyncLoader;

final class SettingsLoader extends AsyncLoader
{
    
    final BbmService mBbmService;
    
    SettingsLoader(BbmService service)
    {
        super();
        mBbmService = service;
    }

    @Override
    protected final Object load()
    {
        return (UserProfile)mBbmService.serviceLayer.getSettings().get();
    }
}
