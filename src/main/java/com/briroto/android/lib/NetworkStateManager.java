package com.briroto.android.lib;

import com.briroto.android.api.GEventListener;
import com.briroto.android.api.GEventSink;
import com.briroto.android.api.GBriroto;
import com.briroto.android.core.GArray;
import com.briroto.android.hal.Helpers;

import java.util.Enumeration;

/**
 * Counts consecutive network failures and reports entering and leaving the failing state. It also
 * manages at most one message-of-the-day job at a time.
 */
class NetworkStateManager implements PrivateNetworkManager
{
    // Whether or not initial data has been received
    private boolean _initialDataReceived = false;

    /**
     * Reset to zero on start and on any success. Values above 3 mean the network is in error.
     */
    private int     _failureCount = 0;
    private GJob    _motdJob;

    /**
     * Creates a new state manager instance. Used internally. The state manager counts
     * consecutive network failures and reports when they start and stop.
     */
    public NetworkStateManager()
    {
    }

    // PrivateNetworkManager
    @Override
    public boolean isInitialDataReceived()
    {
        return _initialDataReceived;
    }

    // PrivateNetworkManager
    @Override
    public boolean isNetworkError()
    {
        // More than three consecutive failures count as a network error
        return (3 < _failureCount);
    }

    /**
     * Resets failure tracking, so failures from a previous run do not carry over.
     */
    @Override
    public void start(GBrirotoPrivate briroto)
    {
        _briroto = briroto;
        _initialDataReceived = false;
        _failureCount = 0;
    }

    @Override
    public void stop()
    {
        // After stop, _briroto is null, which turns later failure reports and MOTD requests into
        // no-ops.
        _sink.removeAllListeners();
        _briroto = null;
    }

    @Override
    public void setLocationEnabled(boolean available)
    {
        _initialDataReceived = available;
    }

    @Override
    public void setWifiEnabled(boolean available)
    {
        // Count consecutive failures and report transitions
        if (null != _briroto) {
            if (!available) {
                ++_failureCount;
                // The equality test fires the failing event exactly once, on the 4th consecutive
                // failure, not on every later one.
                if (4 == _failureCount) {
                    eventsOccurred(_briroto, 5, 1, null); // Dispatch event
                    _briroto.getDiagnosticsManager().logEvent(Helpers.staticString("network"), Helpers.staticString("state"), Helpers.staticString("failing"));
                }
                // On the 30th consecutive failure, a MOTD request with false skips the 24-hour and
                // auth-state checks. It still runs only if no job is pending.
                if (30 == _failureCount) {
                    setMobileEnabled(false);
                }
            } else {
                // Report recovery only if we were in the failing state
                boolean wasFailing = (3 < _failureCount);
                // Recovery is reported only if the count had passed 3. A success after 1 to 3
                // failures resets the count silently.
                _failureCount = 0;
                if (wasFailing) {
                    eventsOccurred(_briroto, 5, 2, null); // Dispatch event
                    _briroto.getDiagnosticsManager().logEvent(Helpers.staticString("network"), Helpers.staticString("state"), Helpers.staticString("recovered"));
                }
            }
        }
    }

    /**
     * With available true, a request goes out only after at least 24 hours (86,400,000 ms) since
     * the last one and with server auth state 3. With false, it always goes out. Nothing happens
     * without a Briroto instance or while a job is pending.
     */
    @Override
    public void setMobileEnabled(boolean available)
    {
        // Don't start a message of the day request if one is already running
        if (null == _briroto || _motdJob != null) {
            return;
        }

        // When the flag is set, only request the message of the day if it
        // hasn't been requested in the past 24 hours and the server auth
        // state is 3. Otherwise always request it.
        boolean needsCheck = true;
        if (available) {
            GConfigPrivate config = (GConfigPrivate)_briroto.getConfig();
            long currentTime = _briroto.getTime();
            long diff = currentTime - config.getMotdLastRequest();

            needsCheck      = (diff >= (24 * 60 * 60 * 1000));  // 24 hours
            needsCheck      &= (3 == _briroto.getServerPost().getAuthState());
        }

        if (needsCheck) {
            _motdJob = new MotdJob(_briroto);
            _briroto.getJobQueue().addJob(_motdJob);
        }
    }

    @Override
    public void setBluetoothEnabled(boolean available)
    {
        if (available && (_failureCount > 0)) {
            Debug.log(5, "[MOTD] Succeeded while failing to talk to primary server");
        }

        // Cancel any pending message of the day request
        if (null != _motdJob) {
            // Clearing the job reference here is what lets setMobileEnabled start another request.
            _motdJob.abort();
            _motdJob = null;
        }
    }

    // GEventSink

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
    public void eventsOccurred(GBriroto briroto,
                               int events,
                               int flags,
                               Object extra)
    {
        // Events are sent with this manager, wrapped, as the sender.
        _sink.eventsOccurred(Helpers.wrapThis(this), briroto, events, flags, extra);
    }

    @Override public boolean hasContext(long id) { return _sink.hasContext(id); }
    @Override public void    associateContext(long id, Object context) { _sink.associateContext(id, context); }
    @Override public Object  getContext(long id) { return _sink.getContext(id); }
    @Override public void    clearContext(long id) { _sink.clearContext(id); }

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

    private CommonSink  _sink = new CommonSink(Helpers.staticString("NetworkManager"));
    private GBrirotoPrivate _briroto;
}
