/*
 * Contract for a host object that exposes auth status, application context, setup state and
 * connection flags, plus a refreshState hook.
 */
package com.app;

import android.content.Context;

import com.calvilio.events.AuthStatus;
import com.app.setup.SetupManager;

public interface AppHost
{
    AuthStatus getStore();
    
    Context getApplicationContext();
    
    void refreshState();
    
    SetupManager getSetupState();
    
    boolean hasConnectionFailed();
    
    boolean isActive();
}
