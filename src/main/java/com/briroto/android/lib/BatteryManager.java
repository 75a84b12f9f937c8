package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.api.GTicket;
import com.briroto.android.core.GArray;
import com.briroto.android.core.GPrimitive;
import com.briroto.android.hal.GBatteryListener;
import com.briroto.android.hal.GBatteryProvider;
import com.briroto.android.hal.GTimer;
import com.briroto.android.hal.HalFactory;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;

/**
 * Tracks battery level and plug state, decides whether tracking may continue, and keeps the device
 * awake via the wake lock and watchdog while there is work.
 */
class BatteryManager implements GBatteryListener, GBatteryManagerPrivate
{
    @Override
    public boolean setBatteryLevels(int min, int max)
    {
        // Both levels must be in 0..100 with min <= max, for example (20, 80). On rejection the
        // old levels are kept.
        if ((min < 0) || (min > 100) || (max < 0) || (max > 100) || (min > max)) {
            return false;
        }
        _minLevel = min;
        _maxLevel = max;
        if (_provider != null) {
            // The new thresholds are applied at once to the current readings.
            updateStatus(_provider.getLevel(),
                         _provider.isPlugged(),
                         _provider.isPresent());
        }

        return true;
    }

    @Override
    public boolean isBatteryLevelGood()
    {
        return _levelGood;
    }

    @Override
    public boolean isBatteryOk()
    {
        // A forced state overrides a low battery but is not the same as a good level.
        return ((_levelGood) || (_forced));
    }

    @Override
    public boolean isBatteryForce()
    {
        return _forced;
    }

    @Override
    public void setBatteryForce()
    {
        // Set force only while in bad state but not
        // already forced.
        if ((_briroto != null) && (!_levelGood) && (!_forced))
        {
            _forced = true;

            // Send any tracks we have pending.
            if (_briroto.okToPost()) {
                _briroto.getServerPost().doPost();
            }

            // Fire events and log event.
            eventsOccurred(_briroto, 6, 1, null);
            logBatteryEvent(null);
        }
    }

    @Override
    public boolean isWakeLockEnabled()
    {
        return _wakeLockEnabled;
    }

    @Override
    public void enableWakeLock(boolean enabled)
    {
        // We must be initialized and the value
        // must be different for everything to
        // make sense.
        if ((_briroto != null) && (enabled != _wakeLockEnabled))
        {
            _wakeLockEnabled = enabled;
            setKeepAwake();
        }
    }

    @Override
    public void setKeepAwake()
    {
        boolean wakeLock = canKeepAwake();
        if (wakeLock)
        {
            // The wake lock depends on the setting, but the watchdog runs whenever keeping awake
            // is allowed.
            if (_wakeLockEnabled) {
                _provider.acquireWakeLock();
            } else {
                _provider.releaseWakeLock();
            }
            startWatchdog();
        }

        if (!wakeLock)
        {
            _provider.releaseWakeLock();
            stopWatchdog();
        }
    }

    private boolean canKeepAwake()
    {
        GServerPost serverPost = _briroto.getServerPost();
        // Stays awake only when the battery allows it and there is sharing or unsent locations.
        return isBatteryOk() &&
                (_briroto.isSharing() || serverPost.haveLocationsToPost());
    }

    @Override
    public void updateStatus(int level, boolean plugged, boolean present)
    {
        // Set current level only when we have a valid value
        // and when we are initialized.
        if ((_briroto != null) && (level >= 0))
        {
            // Between min and max the previous state is kept. With min 20 and max 80, draining to
            // 20 turns it bad, and it stays bad until 80 or until the device is plugged in.
            boolean lowLevel = (level <= _minLevel);
            boolean highLevel = (level >= _maxLevel);

            // Update battery status.  We only cap on battery not plugged in.
            boolean level_good = _levelGood;
            // A min of 0 disables the cap, as does being plugged in or having no battery.
            if (highLevel || plugged || !present || (_minLevel == 0)) {
                level_good = true;
            }
            if (lowLevel && !plugged && present && (_minLevel > 0)) {
                level_good = false;
            }

            // Did the battery state change?
            if (level_good != _levelGood)
            {
                _levelGood = level_good;

                // Clear force flag if rising above red watermark.
                if (_levelGood) {
                    // Returning to good clears the force flag and sends tracks held back while
                    // low.
                    _forced = false;
                    _briroto.getServerPost().doPost();
                }

                // Kick off location or stop it.
                _briroto.startStopLocation();

                Debug.log(3, "[BatteryManager.updateStatus] Changed");
                eventsOccurred(_briroto, 6, 1, null);

                // Battery status changed, we do need to log the change.
                logBatteryEvent(null);
            }
            else if ((_lastLevel == -1) || (Math.abs(level-_lastLevel) >= LOG_LEVEL_THRESH))
            {
                // Remember the last level from above, this is also our startup
                // state though so log the event here.
                _lastLevel = level;

                // We should log the battery level as it drops so that
                // we can show some correlation between battery level and
                // dropped tracks etc-- because of this we _do_ need to
                // log the change.
                logBatteryEvent(null);
            }

            // If plug state changes, re-evaluate location.
            if (_lastPlugged != plugged) {
                _briroto.startStopLocation();
            }
            _lastPlugged = plugged;
        }
    }

    @Override
    public void memoryWarningReceived()
    {
        // Check that context has been initialized.
        if (null != _briroto)
        {
            // Log this event for the diagnostics.
            GPrimitive details = new Primitive(2);
            details.put(Helpers.staticString("state"), Helpers.staticString("low"));
            details.put(Helpers.staticString("platform"), Helpers.staticString((_briroto.isActive())?"active":"inactive"));
            _briroto.getDiagnosticsManager().logEvent(Helpers.staticString("memory"), details);
        }
    }

    @Override
    public void start(GBrirotoPrivate context)
    {
        // Save context and create battery watch provider.
        _briroto = context;
        // The listener is set before start, so updates the provider delivers from start reach this
        // manager.
        _provider = HalFactory.createBatteryProvider(_briroto.getContextHolder().getContext());
        _provider.setBatteryListener(Helpers.<BatteryManager>wrapThis(this));
        _provider.start();

        // Check for battery parameters and adjust _levelGood status.
        updateStatus(_provider.getLevel(), _provider.isPlugged(), _provider.isPresent());
    }

    @Override
    public void stop()
    {
        // Stop timers, remove listeners, and unhook from context.
        stopWatchdog();
        // The watchdog stops before the provider is released, because the watchdog calls
        // setKeepAwake, which uses the provider.
        _sink.removeAllListeners();
        _provider.stop();
        _provider.setBatteryListener(null);
        _provider = null;
        _briroto = null;
    }

    @Override
    public void updateStatus()
    {
        if (null != _provider) {
            updateStatus(_provider.getLevel(), _provider.isPlugged(), _provider.isPresent());
        }
    }

    @Override
    public GBatteryProvider getProvider()
    {
        return _provider;
    }

    @Override
    public GBatteryListener getListener()
    {
        return Helpers.<BatteryManager>wrapThis(this);
    }

    @Override
    public void logBatteryEvent(GTicket ticket)
    {
        // Compute flags for different states: active, safety, charging and level.
        int state = 0;
        // Bit layout: bit 0 is active; bits 1-2 are 0 for good, 1 for forced, 2 for low; bit 3 is
        // plugged; bits 4 and up hold the level. Active, good, unplugged at 57 gives 1 | (57 << 4)
        // = 913.
        state |= (_briroto.isActive() ? 0x1 : 0x0) << 0;
        state |= (_levelGood ? 0x0 : (_forced ? 0x1 : 0x2)) << 1;
        state |= (_provider.isPlugged() ? 0x1 : 0x0) << 3;
        state |= (_provider.getLevel())                     << 4;

        // Report and log the event.
        GPrimitive details = new Primitive(2);
        details.put(Helpers.staticString("state"), state);
        _briroto.getDiagnosticsManager().logEvent(ticket, Helpers.staticString("battery"), details);
    }

    //================================================================================
    // GEventSink
    //================================================================================

    @Override
    public boolean addListener(GEventListener listener)
    {
        return _sink.addListener(listener);
    }

    @Override
    public boolean removeListener(GEventListener listener)
    {
        return _sink.removeListener(listener);
    }

    @Override
    public GArray<GEventListener> getListeners()
    {
        return _sink.getListeners();
    }

    @Override
    public void eventsOccurred(GBriroto briroto, int type, int events, Object extra)
    {
        _sink.eventsOccurred(Helpers.<BatteryManager>wrapThis(this), briroto, type, events, extra);
    }

    //================================================================================
    // GAssociate
    //================================================================================

    @Override
    public boolean hasContext(long key)
    {
        return _sink.hasContext(key);
    }

    @Override
    public void associateContext(long key, Object context)
    {
        _sink.associateContext(key, context);
    }

    @Override
    public Object getContext(long key)
    {
        return _sink.getContext(key);
    }

    @Override
    public void clearContext(long key)
    {
        _sink.clearContext(key);
    }

    @Override
    public Enumeration<Long> getContextKeys()
    {
        return _sink.getContextKeys();
    }

    @Override
    public void deriveContext(GEventSink sink)
    {
        _sink.deriveContext(sink);
    }

    //================================================================================
    // Watchdog
    //================================================================================

    private void startWatchdog()
    {
        // Only one watchdog timer exists at a time.
        if (null == _watchdogTimer)
        {
            Debug.log(1, "[BatteryManager.startWatchdogTimer]");
            _watchdogTimer =
                HalFactory.createTimer(new WatchdogTask(_briroto),
                                       WATCHDOG_TIMEOUT,
                                       _briroto.getHandler());
            _watchdogTimer.start();
        }
    }

    private void stopWatchdog()
    {
        // If no watch dog timer then just bail.
        if (null != _watchdogTimer)
        {
            Debug.log(1, "[BatteryManager.stopWatchdogTimer]");
            _watchdogTimer.stop();
            _watchdogTimer = null;
        }
    }

    /**
     * Watchdog task needs the briroto ref.  If we have a timer running
     * then we *will* have a briroto ref.
     */
    private GBrirotoPrivate         _briroto;

    private GBatteryProvider        _provider;
    private GTimer                  _watchdogTimer;

    private int                     _minLevel           = 0;
    private int                     _maxLevel           = 100;
    /**
     * -1 means no level has been logged yet.
     */
    private int                     _lastLevel          = -1;
    private CommonSink              _sink               = new CommonSink(Helpers.staticString("BatteryManager"));
    private boolean                 _levelGood          = true;
    private boolean                 _forced             = false;
    private boolean                 _lastPlugged        = false;
    private boolean                 _wakeLockEnabled    = true;

    private static final int        LOG_LEVEL_THRESH    = 2;
    private static final long       WATCHDOG_TIMEOUT    = 30*1000L;
}
