package com.briroto.android.lib;

/**
 * Watchdog run by the battery manager's timer. It refreshes history and location state and
 * re-evaluates keeping awake; after shutdown it does nothing.
 */
class WatchdogTask implements Runnable
{
    public WatchdogTask(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
        // The managers are looked up once at construction, while the briroto object is known to be
        // set.
        _locationManager = (GLocationManagerPrivate)_briroto.getLocationManager();
        _historyManager = (GHistoryManagerPrivate)_briroto.getHistoryManager();
    }

    @Override
    public void run()
    {
        // Update history manager state and start or stop location as needed.
        if (_briroto.isStarted())
        {
            _historyManager.updateState(_briroto.getTime());
            boolean sharing = _briroto.isSharing();
            // Keeping awake is re-evaluated after these updates, so it sees the current sharing
            // state. It may stop this watchdog.
            _locationManager.startStopLocation(sharing);

            // Make sure everything that we could potentially
            // be trying to do is kept alive.
            ((GBatteryManagerPrivate)_briroto.getBatteryManager()).setKeepAwake();
        }
    }

    private GBrirotoPrivate                _briroto;
    private GLocationManagerPrivate        _locationManager;
    private GHistoryManagerPrivate         _historyManager;
}
